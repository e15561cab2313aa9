// Stand-in for the Facebook SDK's GraphUser: the signed-in user's profile.
package com.facebook.model;

/**
 * Only the id and name getters of the SDK's GraphUser, which has more.
 */
public interface GraphUser extends GraphObject {
    String getId();

    String getFirstName();

    String getLastName();
}
