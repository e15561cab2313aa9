/*
 * Adds nothing to MessageDismissListener; a click dismisses the same messageDialog field.
 */
package com.torvoto;

/** Closes the profile screen's message dialog (the one with a text message). */
class MessageDismissTextListener extends MessageDismissListener {
    MessageDismissTextListener(EditProfileActivity activity) {
        super(activity);
    }
}
