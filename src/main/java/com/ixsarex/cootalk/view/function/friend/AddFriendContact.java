/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ixsarex.cootalk.view.function.friend;

public class AddFriendContact {
}
