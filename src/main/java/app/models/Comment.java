/*
 * Parse record of one user's comment on a phone number; USER and PHONE_NUMBER are exposed so
 * queries can filter by them.
 */
package app.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Comment")
public class Comment extends ParseObject {
    public static final String USER = "user";
    public static final String PHONE_NUMBER = "phoneNumber";

    public static ParseQuery<Comment> getQuery() {
        return ParseQuery.getQuery(Comment.class);
    }

    public void setUser(AppUser user) {
        put(USER, user);
    }

    public void setPhoneNumber(String phoneNumber) {
        put(PHONE_NUMBER, phoneNumber);
    }

    /**
     * Reads the same literal "text" key that setText writes, and gives null when it is unset.
     */
    public String getText() {
        return getString("text");
    }

    public void setText(String text) {
        put("text", text);
    }
}
