/*
 * Parse record for one phone number: the names known for it, plus the running sum and count of
 * star ratings, from which an average follows.
 */
package app.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

@ParseClassName("Contact")
public class Contact extends ParseObject {
    public static final String PHONE_NUMBER = "phoneNumber";

    public static ParseQuery<Contact> getQuery() {
        return ParseQuery.getQuery(Contact.class);
    }

    public void setPhoneNumber(String phoneNumber) {
        put(PHONE_NUMBER, phoneNumber);
    }

    public List<String> getNames() {
        return getList("names");
    }

    public void setNames(List<String> names) {
        put("names", names);
    }

    /**
     * getInt gives 0 for an unset key, so a new contact reads as sum 0 and 0 votes; for example
     * sum 7 over 2 votes averages 3.5.
     */
    public int getRatingSum() {
        return getInt("ratingSum");
    }

    public void setRatingSum(int ratingSum) {
        put("ratingSum", ratingSum);
    }

    public int getVoteCount() {
        return getInt("voteCount");
    }

    public void setVoteCount(int voteCount) {
        put("voteCount", voteCount);
    }
}
