/*
 * Opens a contact's page when the launching intent has a "number" extra, and the FAQ page
 * otherwise, passing every extra to the chosen fragment as its arguments.
 */
package app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fragments.ContactDetailFragment;
import app.fragments.FaqFragment;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding one here
        // would give two.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Fragment fragment = extras != null && extras.containsKey("number") ? new ContactDetailFragment() : new FaqFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
