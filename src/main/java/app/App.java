/*
 * Registers the Parse subclasses for users, comments, contacts, search logs and votes, then starts
 * the Parse client with the app id and server URL taken from string resources.
 */
package app;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseObject;
import com.rodah.dlilaljwwal.R;

import app.models.AppUser;
import app.models.Comment;
import app.models.Contact;
import app.models.SearchLog;
import app.models.Vote;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes before Parse.initialize, as the Parse SDK requires, so queries return
        // these types.
        ParseObject.registerSubclass(AppUser.class);
        ParseObject.registerSubclass(Comment.class);
        ParseObject.registerSubclass(Contact.class);
        ParseObject.registerSubclass(SearchLog.class);
        ParseObject.registerSubclass(Vote.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
