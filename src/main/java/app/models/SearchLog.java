/*
 * Parse record of one lookup: who searched, which number, its country, whether it was found, and
 * the name found. It only has setters, so it is written and never read here.
 */
package app.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("SearchLog")
public class SearchLog extends ParseObject {
    public void setOwner(String owner) {
        put("owner", owner);
    }

    public void setRegistered(Boolean registered) {
        put("registered", registered);
    }

    public void setCountry(String country) {
        put("country", country);
    }

    public void setPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }

    public void setSearchName(String searchName) {
        put("searchName", searchName);
    }
}
