/*
 * Robolectric tests that drive MainActivity against a live Parse server. Each test signs up a
 * fresh user, which Parse then treats as the current user, and seeds records under a new phone
 * number. It then opens the contact page and polls both the views and the server until the
 * expected state appears. The helpers build on one another: start launches the page, open waits
 * for its queries, click waits for the message dialog that follows, and await runs queued
 * main-thread work while it polls.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.rodah.dlilaljwwal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import app.fragments.ContactDetailFragment;
import app.fragments.FaqFragment;
import app.models.AppUser;
import app.models.Comment;
import app.models.Contact;
import app.models.Vote;

/** The jobs through the start, against the parse-server that test.sh starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each run starts at a random multiple of 100, so runs against the same server rarely reuse
     * numbers; each number() call then advances by one.
     */
    private static int next = new Random().nextInt(1000000) * 100;
    private final String number = number();
    private AppUser user = new AppUser();

    /**
     * Gives eleven digits under calling code 33; for example next = 4200 gives "33600004200",
     * which the page shows as "+33600004200", and PhoneFormatter names France.
     */
    private static String number() {
        return "336" + String.format("%08d", next++);
    }

    @Before
    public void signUp() throws Exception {
        // nanoTime keeps usernames apart across tests, and signUp also logs the user in, so the
        // page's comments and votes are stored under this user.
        user.setUsername("user" + System.nanoTime());
        user.setPassword("secret");
        user.signUp();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms for up to 20 s. Each round idles the main looper so that server
        // answers posted to the main thread get handled. If the time runs out, the test fails with
        // "timed out".
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The page as it shows, before the answers of its queries are handled. */
    private static ContactDetailFragment start(String number, String from) {
        // The page reads "from" to decide whether to log the search, and the value under "owener"
        // becomes the log's owner.
        Intent intent = new Intent().putExtra("number", number).putExtra("from", from).putExtra("owener", "owner1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().start().get();
        return (ContactDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static ContactDetailFragment open(String number, String from) throws Exception {
        ContactDetailFragment page = start(number, from);
        // The tests treat the filled adapters and the set commented flag as the point where the
        // page has finished loading.
        await(() -> page.nameAdapter != null && page.commentAdapter != null && page.commented != null);
        return page;
    }

    private Contact saveContact(String... names) throws Exception {
        Contact contact = new Contact();
        contact.setPhoneNumber(number);
        // Sum 7 over 2 votes averages 3.5, which the page shows as 3 stars; one more rating of 4
        // makes 3 votes and sum 11.
        contact.setVoteCount(2);
        contact.setRatingSum(7);
        contact.setNames(Arrays.asList(names));
        contact.save();
        return contact;
    }

    private static List<String> shown(RecyclerView list) {
        // Measuring and laying out makes the RecyclerView bind its rows as children; 1000 px
        // square leaves room for every row these tests create.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    private static void click(View button, int message) throws Exception {
        button.performClick();
        String expected = button.getContext().getString(message);
        // The dialog's text is found through the android.R.id.message view and compared with the
        // string resource, so a dialog with other text doesn't end the wait.
        await(() -> getLatestDialog() != null && expected.equals(
                ((TextView) getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        getLatestDialog().dismiss();
    }

    private static <T extends ParseObject> List<T> find(ParseQuery<T> query, String key, Object value) throws Exception {
        // whereEqualTo adds to the given query, so callers can pass one that is already narrowed,
        // for example by user; find runs synchronously.
        return query.whereEqualTo(key, value).find();
    }

    @Test
    public void startWithoutNumberShowsFaq() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FaqFragment faq = (FaqFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // With no extras the FAQ shows, and its first child holds the faq text.
        assertEquals(activity.getString(R.string.faq), ((TextView) ((ViewGroup) faq.getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void numberOnServerShowsItsNamesAndStars() throws Exception {
        saveContact("Ann", "Bob");
        ContactDetailFragment page = open(number, "contacts");
        assertEquals("+" + number, page.phoneText.getText().toString());
        assertEquals("France", page.countryText.getText().toString());
        assertEquals(Arrays.asList("Ann", "Bob"), shown(page.nameList));
        assertEquals(3f, page.rateBar.getRating(), 0f);
        assertEquals("Based on 2 votes", page.basedText.getText().toString());
    }

    @Test
    public void numberNotOnServerIsSavedAndCanBeRated() throws Exception {
        ContactDetailFragment page = open(number, "contacts");
        // A number with no Contact shows the empty label, 0 stars and the not_registred text, and
        // the page saves a Contact for it with an empty name list.
        assertEquals(View.VISIBLE, page.emptyText.getVisibility());
        assertEquals(0f, page.rateBar.getRating(), 0f);
        assertEquals(page.getString(R.string.not_registred), page.basedText.getText().toString());
        await(() -> find(Contact.getQuery(), Contact.PHONE_NUMBER, number).size() == 1);
        assertTrue(find(Contact.getQuery(), Contact.PHONE_NUMBER, number).get(0).getNames().isEmpty());
        // The listener is called with fromUser true, which the ExactRatingBar wrapper needs before
        // it passes the rating on; the saved sum is then 0 + 4.
        page.rateBar.getOnRatingBarChangeListener().onRatingChanged(page.rateBar, 4, true);
        click(page.rateButton, R.string.rating_saved);
        assertEquals(4, find(Contact.getQuery(), Contact.PHONE_NUMBER, number).get(0).getRatingSum());
    }

    @Test
    public void searchIsLoggedWithTheFirstName() throws Exception {
        saveContact("Ann", "Bob");
        String unknown = number(), other = number();
        // Only "search" opens write a log. The known number logs registered true with its first
        // name "Ann". The unknown number logs false with an empty name. The "contacts" open logs
        // nothing.
        open(number, "search");
        open(unknown, "search");
        open(other, "contacts");
        for (String[] log : new String[][]{{number, "true", "Ann"}, {unknown, "false", ""}}) {
            await(() -> find(ParseQuery.getQuery("SearchLog"), "phoneNumber", log[0]).size() == 1);
            ParseObject saved = find(ParseQuery.getQuery("SearchLog"), "phoneNumber", log[0]).get(0);
            assertEquals(Arrays.asList("owner1", Boolean.valueOf(log[1]), "France", log[2]), Arrays.asList(
                    saved.getString("owner"), saved.getBoolean("registered"), saved.getString("country"), saved.getString("searchName")));
        }
        assertEquals(0, find(ParseQuery.getQuery("SearchLog"), "phoneNumber", other).size());
    }

    @Test
    public void commentsButtonShowsTheComments() throws Exception {
        saveContact("Ann");
        Comment comment = new Comment();
        comment.setPhoneNumber(number);
        comment.setText("first");
        comment.save();
        ContactDetailFragment page = open(number, "contacts");
        // One saved comment gives the count label; the two buttons switch between the name list
        // and the comment list.
        assertEquals("Comments: 1", page.commentsButton.getText().toString());
        page.commentsButton.performClick();
        assertEquals(View.GONE, page.nameList.getVisibility());
        assertEquals(Arrays.asList("first"), shown(page.commentList));
        page.nameButton.performClick();
        assertEquals(View.VISIBLE, page.nameList.getVisibility());
    }

    @Test
    public void commentIsSentOncePerUser() throws Exception {
        ContactDetailFragment page = start(number, "contacts");
        // An empty message is refused even before the page's check for earlier comments has
        // answered.
        click(page.sendButton, R.string.comment_empty); // before the check of earlier comments ends
        page.messageInput.setText("good");
        click(page.sendButton, R.string.comment_saved);
        assertEquals("", page.messageInput.getText().toString());
        assertEquals(1, find(Comment.getQuery().whereEqualTo(Comment.USER, user), Comment.PHONE_NUMBER, number).size());
        await(() -> page.commented && page.commentsButton.getText().toString().endsWith("1"));
        assertEquals(Arrays.asList("good"), shown(page.commentList));
        // A second send by the same user gets comment_yes and saves nothing.
        click(page.sendButton, R.string.comment_yes);
        assertEquals(1, find(Comment.getQuery(), Comment.PHONE_NUMBER, number).size());
    }

    @Test
    public void ratingIsSavedOncePerUser() throws Exception {
        Contact contact = saveContact("Ann");
        ContactDetailFragment page = open(number, "contacts");
        // Pressing rate before choosing stars asks for a rating first.
        click(page.rateButton, R.string.set_rating);
        page.rateBar.getOnRatingBarChangeListener().onRatingChanged(page.rateBar, 4, true);
        click(page.rateButton, R.string.rating_saved);
        contact.fetch();
        // 2 + 1 votes and 7 + 4 stars.
        assertEquals(Arrays.asList(3, 11), Arrays.asList(contact.getVoteCount(), contact.getRatingSum()));
        assertEquals(1, find(Vote.getQuery().whereEqualTo(Vote.USER, user), Vote.CONTACT, contact).size());
        // A second rating by the same user gets the voited message and adds no Vote.
        click(page.rateButton, R.string.voited);
        assertEquals(1, find(Vote.getQuery(), Vote.CONTACT, contact).size());
    }
}
