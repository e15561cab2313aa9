// Stand-in for the Facebook SDK's GraphObject: the properties of a Graph API answer.
package com.facebook.model;

/**
 * Only getProperty of the SDK's GraphObject, which has many more methods.
 */
public interface GraphObject {
    Object getProperty(String propertyName);
}
