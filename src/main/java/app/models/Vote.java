/*
 * Parse record linking a user to a contact they rated; the USER and CONTACT keys let the rating
 * flow find an earlier vote by the same user.
 */
package app.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Vote")
public class Vote extends ParseObject {
    public static final String USER = "user";
    public static final String CONTACT = "contact";

    public static ParseQuery<Vote> getQuery() {
        return ParseQuery.getQuery(Vote.class);
    }

    public void setContact(Contact contact) {
        put(CONTACT, contact);
    }

    public void setUser(AppUser user) {
        put(USER, user);
    }
}
