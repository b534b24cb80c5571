/*
 * Shows an About screen: a list of fixed text entries where tapping one opens an info dialog,
 * opens a store page or starts an email chooser. onCreate sets the layout, calls setupDrawer to
 * wire the navigation drawer and its toggle, then builds the list. onPostCreate and
 * onConfigurationChanged keep the toggle in step with the drawer. Picking a drawer item starts the
 * chosen screen and finishes this one, while Back first closes an open drawer and otherwise asks
 * through confirmExit whether to leave the app.
 */
package com.obtatra.advanced_tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class About extends android.support.v7.app.AppCompatActivity {

    /**
     * Set in setupDrawer; onBackPressed does its own findViewById lookup instead of reading this
     * field.
     */
    protected DrawerLayout drawerLayout;
    /**
     * Created in setupDrawer, so onPostCreate, onConfigurationChanged and onOptionsItemSelected
     * depend on setupDrawer having already run in onCreate.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    protected NavigationView navigationView;

    protected ArrayAdapter listAdapter;
    private ListView listView;
    /**
     * Labels shown in the list. The click handler in onCreate matches these exact texts, ignoring
     * case, so changing a label here without changing its branch silently disables that entry.
     */
    protected String[] menuItems;
    /**
     * Set in setupDrawer; the toast in the email branch uses it, so it is only valid after
     * setupDrawer has run.
     */
    private Context appContext;

    /**
     * Configures the action bar's home button, creates the drawer toggle and installs the
     * navigation listener. It must run after setContentView, because every view it looks up comes
     * from the about layout.
     */
    private void setupDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        appContext = getApplicationContext();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        // Both content-description arguments reuse R.string.hello_world. The anonymous subclass
        // only passes onDrawerClosed on to the superclass, so it behaves like a plain
        // ActionBarDrawerToggle.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout,
                R.string.hello_world, R.string.hello_world) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // Registering the toggle as a drawer listener lets it update the home indicator as the
        // drawer slides open or closed.
        drawerLayout.addDrawerListener(drawerToggle);

        // Get notified when a menu item is selected
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Each recognized item assigns intent and falls through to the shared
                        // launch code below the switch. Exit and unknown ids return early, so
                        // intent is never used unassigned.
                        Intent intent;
                        // Handle navigation view item clicks here.
                        switch (menuItem.getItemId()) {
                            case R.id.find_distance_by_clicking_on_map:
                                intent = new Intent(About.this, Find_distance_by_clicking_on_map.class);
                                break;
                            case R.id.find_distance_in_real_time:
                                intent = new Intent(About.this, Find_distance_in_real_time.class);
                                break;
                            case R.id.find_area_by_clicking_on_map:
                                intent = new Intent(About.this, Find_area_by_clicking_on_map.class);
                                break;
                            case R.id.find_area_in_real_time:
                                intent = new Intent(About.this, Find_area_in_real_time.class);
                                break;
                            case R.id.display_all_areas:
                                intent = new Intent(About.this, Display_all_areas.class);
                                break;
                            case R.id.display_all_distances:
                                intent = new Intent(About.this, Display_all_measurements.class);
                                break;
                            case R.id.settings:
                                intent = new Intent(About.this, Settings_preferences.class);
                                break;
                            case R.id.about:
                                // Picking About from this screen starts a fresh copy of this
                                // activity and then finishes the current one.
                                intent = new Intent(About.this, About.class);
                                break;
                            case R.id.exit:
                                // finishAndRemoveTask closes this activity and also removes its
                                // task from the recent-apps list; it requires API level 21.
                                finishAndRemoveTask();
                                return false;
                            default:
                                return false;
                        }

                        // NEW_TASK with CLEAR_TOP launches the target and clears any activities
                        // above an existing instance of it. finish() then removes this screen, so
                        // Back does not return to About.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        // Returning false leaves the tapped item unchecked in the NavigationView
                        // instead of marking it as selected.
                        return false;
                    }
                });

        //Disable icons' colours of the NavigationView's menu
        navigationView.setItemIconTintList(null);
    }

    public void showVersionDialog() {
        ViewGroup dialog2 = (ViewGroup) findViewById(R.id.a_v);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_a_v, dialog2, true);

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .create();

        // The OK listener is attached in onShow because getButton only returns the button once the
        // dialog has been shown. The click handler then just dismisses the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = ((android.support.v7.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // dialog is captured from the enclosing method, which Java allows because
                        // the variable is effectively final.
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    public void showCopyrightDialog() {
        ViewGroup dialog2 = (ViewGroup) findViewById(R.id.a_c);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_a_c, dialog2, true);

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .create();

        // As in showVersionDialog, the button is fetched only after show, when it exists.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = ((android.support.v7.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    public void showDescriptionDialog() {
        ViewGroup dialog2 = (ViewGroup) findViewById(R.id.a_d);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_a_d, dialog2, true);

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = ((android.support.v7.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    public void showIconsDialog() {
        ViewGroup dialog2 = (ViewGroup) findViewById(R.id.a_i);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_a_i, dialog2, true);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        android.support.v7.app.AlertDialog dialog = builder.setView(dialogView)
                .setPositiveButton("OK", null)
                .create();
        // Make the links in the text clickable
        TextView tx = (TextView) dialogView.findViewById(R.id.link1);
        tx.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = ((android.support.v7.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // show() runs after the link handling is set, so the text is already clickable when the
        // dialog first appears.
        dialog.show();
    }


    public void showLicencesDialog() {
        ViewGroup dialog2 = (ViewGroup) findViewById(R.id.a_l);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_a_l, dialog2, true);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        android.support.v7.app.AlertDialog dialog = builder.setView(dialogView)
                .setPositiveButton("OK", null)
                .create();
        // Make the links in the text clickable
        TextView tx = (TextView) dialogView.findViewById(R.id.link_floating_action_button);
        // Only the view with id link_floating_action_button gets link handling; other TextViews in
        // this layout keep their default movement method.
        tx.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = ((android.support.v7.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);

        // isDrawerOpen checks the drawer anchored at the start edge. Closing it uses up this Back
        // press, so the exit prompt appears only when the drawer is already closed.
        Boolean isDrawerOpen = drawer.isDrawerOpen(Gravity.START);

        if (isDrawerOpen) {
            drawer.closeDrawer(Gravity.START);
        } else {
            confirmExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Navigation Drawer Layout
        setupDrawer();

        menuItems = new String[]{
                "Version",
                "Copyright",
                "Description",
                "If you found the app useful please rate and review us",
                "If you found bugs, problems or what do you want to see, add, change, etc. inform us",
                "Icons",
                "Licences"
        };

        // Each string becomes one row built from R.layout.about_list_view. This ArrayAdapter
        // constructor needs that layout to be a single TextView.
        listAdapter = new ArrayAdapter(this, R.layout.about_list_view, menuItems);

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The label at the tapped position picks the action by its text, not by its
                // position, so reordering menuItems does not change which action runs.
                String value = (String) listView.getAdapter().getItem(position);

                if (value.equalsIgnoreCase("Version")) {
                    showVersionDialog();
                } else if (value.equalsIgnoreCase("Copyright")) {
                    showCopyrightDialog();
                } else if (value.equalsIgnoreCase("Description")) {
                    showDescriptionDialog();
                } else if (value.equalsIgnoreCase("If you found the app useful please rate and review us")) {
                    // Opens the app's store listing through a plain ACTION_VIEW intent on the
                    // parsed https URI, leaving the choice of app to the system.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.obtatra.advanced_tool");
                    Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(rateApp);
                } else if (value.equalsIgnoreCase("If you found bugs, problems or what do you want to see, add, change, etc. inform us")) {
                    //Bugs
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);

                    // On API 21 and above, this flag marks the email activity to be cleared when
                    // this task is reset, for example when the app is relaunched from the
                    // launcher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // api >= 21
                        emailIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    }

                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "GPS Measurement");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Your feedback (English): ");
                    // This second setType replaces text/plain, so only message/rfc822 is passed on
                    // to the chooser.
                    emailIntent.setType("message/rfc822");

                    try {
                        // Wrapping the intent in createChooser shows a picker of matching apps. If
                        // starting it throws ActivityNotFoundException, a long toast reports the
                        // missing email client instead of the app crashing.
                        startActivity(Intent.createChooser(emailIntent, "Choose an Email client:"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(appContext, "No email client installed.", Toast.LENGTH_LONG).show();
                    }
                } else if (value.equalsIgnoreCase("Icons")) {
                    showIconsDialog();
                } else if (value.equalsIgnoreCase("Licences")) {
                    showLicencesDialog();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu_main items appear.
        return true;
    }

    /**
     * onDestroy, onPause and onResume only call the superclass and add no behavior of their own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles clicks on the home icon by opening or closing the drawer; other items
        // fall through to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // syncState runs after onCreate's state restore has finished, so the home indicator
        // matches whether the drawer came back open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds and shows a yes/no confirmation. YES closes the activity and removes its task, while
     * NO only cancels the dialog and leaves the user on About.
     */
    public void confirmExit() {
        //Leave application
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(About.this);

        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.exit2);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            // When the user click yes button then app will close
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishAndRemoveTask();
            }
        });
        //When user clicks no button then the dialog is cancelled
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Show the dialog
        builder.show();
    }
}
