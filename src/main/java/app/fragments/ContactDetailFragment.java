/*
 * Shows one phone number's profile from Parse: the names stored for it, its average star rating
 * and vote count, and its comments. It also lets the current user add one vote and one comment.
 * onCreateView reads the arguments, binds the views, and starts three independent background
 * queries. Their callbacks fill shared fields such as contact, names, comments, voteCount,
 * ratingSum and commented in no fixed order. The rate and send handlers depend on those fields. An
 * unknown number gets a new empty Contact saved, and lookups that came from search are logged.
 */
package app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.rodah.dlilaljwwal.R;

import java.util.ArrayList;
import java.util.List;

import ext.message.dialog.MessageDialog;
import app.adapters.CommentAdapter;
import app.adapters.NameAdapter;
import app.utils.PhoneFormatter;
import app.models.AppUser;
import app.models.Comment;
import app.models.Contact;
import app.models.SearchLog;
import app.models.Vote;
import uz.jamshid.library.ExactRatingBar;

public class ContactDetailFragment extends Fragment {
    public String phoneNumber;
    public Button rateButton, nameButton, commentsButton;
    public TextView emptyText, basedText;
    public EditText messageInput;
    public Button sendButton;
    /**
     * voteCount and ratingSum mirror the Contact's stored totals, and the stars shown are their
     * integer quotient; selectedRating is the rounded star value last picked on rateBar, and stays
     * 0 until the user picks one.
     */
    public int voteCount, ratingSum, selectedRating;
    public RecyclerView nameList, commentList;
    public RelativeLayout commentContainer;
    public ExactRatingBar rateBar;
    public NameAdapter nameAdapter;
    public CommentAdapter commentAdapter;
    public List<String> names = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public TextView phoneText;
    public Contact contact;
    public String fromSource, searchName, owner;
    public TextView countryText;
    public String country;
    public AppUser user;
    public View rootView;
    public List<Comment> comments = new ArrayList<>();
    public MessageDialog dialog;
    /**
     * Null until checkUserCommented's first query succeeds; the send handler treats null the same
     * as false.
     */
    public Boolean commented;

    public ContactDetailFragment() {
    }

    /**
     * Any comment by this user on this number sets commented to true. A failed query leaves the
     * previous value in place.
     */
    public final void checkUserCommented() {
        ParseQuery<Comment> query = Comment.getQuery();
        query.whereEqualTo(Comment.USER, user);
        query.whereEqualTo(Comment.PHONE_NUMBER, phoneNumber);
        query.findInBackground(new FindCallback<Comment>() {
            @Override
            public void done(List<Comment> objects, ParseException e) {
                if (e == null) commented = objects.size() != 0;
            }
        });
    }

    /**
     * Replaces the comments list with every comment on this number, rebuilds the adapter, and
     * appends the count to the button label (for example, the label text followed by 3). On error,
     * the old list and label stay.
     */
    public final void loadComments() {
        ParseQuery<Comment> query = Comment.getQuery();
        query.whereEqualTo(Comment.PHONE_NUMBER, phoneNumber);
        query.findInBackground(new FindCallback<Comment>() {
            @Override
            public void done(List<Comment> objects, ParseException e) {
                if (e == null) {
                    comments = objects;
                    setupCommentList();
                    commentsButton.setText(getResources().getString(R.string.comment_btn) + objects.size());
                }
            }
        });
    }

    /**
     * Runs from loadContact's callback once names has been filled; the layout manager was already
     * set in onCreateView, so only the adapter and the fall-down animation are added here.
     */
    public final void setupNameList() {
        nameAdapter = new NameAdapter(names, getContext());
        nameList.setAdapter(nameAdapter);
        nameList.setHasFixedSize(true);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        nameList.setLayoutAnimation(controller);
    }

    /**
     * A new adapter and layout manager are made on every call, so each reload after sending a
     * comment swaps in the whole list.
     */
    public final void setupCommentList() {
        commentAdapter = new CommentAdapter(comments, getActivity());
        commentList.setAdapter(commentAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    /**
     * Adds the vote to the local totals first, then saves a Vote linking user and contact, and
     * only after that succeeds writes the totals into contact. Example: a sum of 10 over 3 votes
     * with 4 selected becomes 14 over 4. contact must already be set by loadContact or
     * createContact.
     */
    public final void saveRating() {
        ratingSum += selectedRating;
        voteCount += 1;
        Vote vote = new Vote();
        vote.setContact(contact);
        vote.setUser(user);
        vote.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    contact.setVoteCount(voteCount);
                    contact.setRatingSum(ratingSum);
                    contact.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                showDialog(getString(R.string.rating_saved), false);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * contact is assigned before the save finishes, so later votes can point at it right away; the
     * save result is ignored.
     */
    public final void createContact(String phoneNumber) {
        Contact newContact = new Contact();
        newContact.setRatingSum(0);
        newContact.setVoteCount(0);
        newContact.setPhoneNumber(phoneNumber);
        newContact.setNames(new ArrayList<String>());
        contact = newContact;
        newContact.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

            }
        });
    }

    /**
     * Static, so it needs only an Activity; it is called both after a comment is sent and at the
     * end of onCreateView.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * With no match, it shows the empty state, zero stars and the not-registered text, logs an
     * unregistered search, and creates the Contact. With a match, it uses the first result, copies
     * its names, binds the stats, and logs a registered search. Both paths end by building the
     * name list. A failed query changes nothing.
     */
    public final void loadContact(final String number) {
        System.out.println("AZA - - - - NN " + number);
        ParseQuery<Contact> query = Contact.getQuery();
        query.whereEqualTo(Contact.PHONE_NUMBER, number);
        query.findInBackground(new FindCallback<Contact>() {
                                   @Override
                                   public void done(final List<Contact> objects, ParseException e) {
                                       if (e == null) {
                                           if (objects.size() == 0) {
                                               nameList.setVisibility(View.GONE);
                                               emptyText.setVisibility(View.VISIBLE);
                                               rateBar.setStar(0);
                                               basedText.setText(getString(R.string.not_registred));
                                               logSearch(owner, false, country, number, fromSource);
                                               // Passes the phoneNumber field, not the number
                                               // parameter; onCreateView supplies the same value to
                                               // both.
                                               createContact(phoneNumber);
                                           } else {
                                               contact = objects.get(0);
                                               if (contact.getNames().size() == 0) {
                                                   nameList.setVisibility(View.GONE);
                                                   emptyText.setVisibility(View.VISIBLE);
                                               } else {
                                                   nameList.setVisibility(View.VISIBLE);
                                                   emptyText.setVisibility(View.GONE);
                                                   // names is filled before logSearch runs, so the log
                                                   // records the first stored name as searchName.
                                                   for (String name : contact.getNames()) names.add(name);
                                               }
                                               bindContactStats(contact);
                                               logSearch(owner, true, country, number, fromSource);

                                           }
                                           setupNameList();
                                       }
                                   }
                               }

        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detaled, container, false);
        phoneText = rootView.findViewById(R.id.phone_txt);
        countryText = rootView.findViewById(R.id.txt_country);
        nameList = rootView.findViewById(R.id.show_name);
        commentList = rootView.findViewById(R.id.show_commentr);
        commentContainer = rootView.findViewById(R.id.view_comment);
        nameList.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(View.GONE);
        emptyText = rootView.findViewById(R.id.empty);

        messageInput = rootView.findViewById(R.id.enter_message);
        sendButton = rootView.findViewById(R.id.send_btn);
        nameButton = rootView.findViewById(R.id.name_btn);
        commentsButton = rootView.findViewById(R.id.comments_btn);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);


        nameList.setLayoutManager(layoutManager);
        rateBar = rootView.findViewById(R.id.rate);
        rateButton = rootView.findViewById(R.id.button_rate);
        basedText = rootView.findViewById(R.id.based_text);


        // getArguments must hold these keys; the number arrives without a leading plus, which is
        // added here for display and for PhoneFormatter.
        Bundle extras = getArguments();
        phoneNumber = extras.getString("number");
        fromSource = extras.getString("from");
        owner = extras.getString("owener");
        // PhoneFormatter's result is shown in countryText and also sent along with search logs.
        country = new PhoneFormatter().format("+" + phoneNumber);

        phoneText.setText("+" + phoneNumber);

        countryText.setText(country);

        // The current Parse user, cast to AppUser, is the pointer used in the Comment and Vote
        // queries and in new records.
        user = (AppUser) ParseUser.getCurrentUser();
        // These three queries run concurrently, and none of their callbacks waits for another.
        loadContact(phoneNumber);
        loadComments();
        checkUserCommented();
        commentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameList.setVisibility(View.GONE);
                commentContainer.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        });
        nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameList.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.GONE);
                // The empty text comes back only when no names were loaded.
                emptyText.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boolean.TRUE.equals is false for null, so sending is allowed while the commented
                // query is still pending.
                if (Boolean.TRUE.equals(commented)) {
                    showDialog(getResources().getString(R.string.comment_yes), true);
                } else {
                    // matches("") is true only for an exactly empty string; a whitespace-only
                    // message still gets saved.
                    if (messageInput.getText().toString().matches("")) {
                        showDialog(getResources().getString(R.string.comment_empty), true);
                    } else {
                        Comment comment = new Comment();
                        comment.setUser(user);
                        comment.setPhoneNumber(phoneNumber);
                        comment.setText(messageInput.getText().toString());
                        comment.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    showDialog(e.getMessage(), true);
                                    return;
                                }
                                // After a successful save, the list is reloaded and commented is
                                // checked again, so a second send is refused.
                                showDialog(getResources().getString(R.string.comment_saved), false);
                                messageInput.setText("");
                                loadComments();
                                hideKeyboard(getActivity());
                                checkUserCommented();

                            }
                        });
                    }
                }
            }
        });

        rateBar.setOnRatingBarChanged(new ExactRatingBar.OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float rating) {
                // Rounds to the nearest whole star: 3.5 gives 4, and 2.4 gives 2.
                selectedRating = Math.round(rating);
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no star has been chosen yet.
                if (selectedRating == 0) {
                    showDialog(getString(R.string.set_rating), true);

                } else {
                    // A vote already existing for this user and contact blocks the new one; if the
                    // query fails, nothing is shown.
                    ParseQuery<Vote> query = Vote.getQuery();
                    query.whereEqualTo(Vote.USER, user);
                    query.whereEqualTo(Vote.CONTACT, contact);
                    query.findInBackground(new FindCallback<Vote>() {
                        @Override
                        public void done(List<Vote> objects, ParseException e) {
                            if (e == null) {
                                if (objects.size() > 0) {
                                    showDialog(getString(R.string.voited), true);

                                } else saveRating();
                            }
                        }
                    });
                }
            }
        });
        hideKeyboard(getActivity());

        return rootView;
    }

    /**
     * The zero check covers a contact with no votes, whose vote count is also 0, so it avoids
     * dividing by zero. Otherwise the stars are the integer quotient, for example 14 / 4 gives 3.
     */
    public final void bindContactStats(Contact contact) {
        voteCount = contact.getVoteCount();
        ratingSum = contact.getRatingSum();
        if (ratingSum == 0) {
            rateBar.setStar(ratingSum);
        } else {
            rateBar.setStar(ratingSum / voteCount);
        }
        basedText.setText(getString(R.string.based_on) + voteCount + getString(R.string.voitesz));
    }

    /**
     * Only lookups whose source is "search" are logged, so fromSource must not be null.
     * saveEventually lets the log be saved later if it cannot be saved now, and its result is
     * ignored.
     */
    public final void logSearch(String owner, Boolean registered, String country, String phoneNumber, String fromSource) {
        if (fromSource.equals("search")) {
            if (names.size() == 0) {
                searchName = "";
            } else searchName = names.get(0);
            SearchLog searchLog = new SearchLog();
            searchLog.setOwner(owner);
            searchLog.setRegistered(registered);
            searchLog.setCountry(country);
            searchLog.setPhoneNumber(phoneNumber);
            searchLog.setSearchName(searchName);
            searchLog.saveEventually(new SaveCallback() {
                @Override
                public void done(ParseException e) {

                }
            });
        }
    }

    /**
     * info picks the builder type: 2 when true, 1 when false. Either way the dialog closes itself
     * 4000 ms later.
     */
    public final void showDialog(String message, Boolean info) {
        if (info) {
            MessageDialog.DialogBuilder builder = new MessageDialog.DialogBuilder(getActivity(), 2, "");
            builder.setTitle(getResources().getString(R.string.numbster));
            builder.setContent(message);
            dialog = builder.build();
        } else {
            MessageDialog.DialogBuilder builder = new MessageDialog.DialogBuilder(getActivity(), 1, "");
            builder.setTitle(getResources().getString(R.string.numbster));
            builder.setContent(message);
            dialog = builder.build();
        }
        dialog.setCancelable(true);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reads the dialog field when it runs, so if a newer dialog has replaced it
                // by then, the newer one is dismissed.
                dialog.dismiss();
            }
        }, 4000);

    }
}
