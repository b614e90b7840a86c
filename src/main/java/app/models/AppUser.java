/*
 * Binds Parse's built-in "_User" class to this ParseUser subclass.
 */
package app.models;

import com.parse.ParseClassName;
import com.parse.ParseUser;

@ParseClassName("_User")
public class AppUser extends ParseUser {
}
