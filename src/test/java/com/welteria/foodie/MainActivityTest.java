/*
 * Robolectric tests that drive MainActivity through its real widgets and check what the user would
 * see. Helpers idle the main looper before reading the RecyclerView, scroll to a position so that
 * its card's view holder exists, and read any text view that is not visible as the empty string. A
 * meal is added by clicking the main fab, filling AddItemActivity from the intent that click
 * started, then passing the form's result code and data back to the main activity by hand. The
 * tests cover the seeded list, column count by screen width, the credits menu item, adding,
 * removing, recreation and the detail screen.
 */
package com.welteria.foodie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rebuilt before each test by start, so every test begins with the same three seeded meals.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // setup drives the activity through create, start and resume, so its views and options
        // menu exist before any test touches them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private RecyclerView list() {
        // Runs pending main-thread work, such as adapter updates and layout passes, so the list
        // reflects the latest additions, removals and scrolls.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.recyclerView);
    }

    private View card(int position) {
        // Scrolling first lets findViewHolderForAdapterPosition find a holder for a card that
        // starts off screen; the second list() call idles so the scroll is applied.
        list().scrollToPosition(position);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        TextView textView = view.findViewById(id);
        // Reading hidden fields as "" lets a test check that a field is hidden by comparing it
        // with an empty string, as with the third seeded card's description.
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : "";
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Cards are read in adapter order, each scrolled into view by card, so the list matches
        // what the screen shows from top to bottom.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            names.add(text(card(i), R.id.titleTextView));
        }
        return names;
    }

    /** Adds a meal the way a user does: the fab, the form, its fab, and the result handed back. */
    private void addMeal(String name, String description, String calories) {
        // The form is built from the exact intent the main fab started, so it receives the same
        // extras.
        Intent request = openForm();
        AddItemActivity form = Robolectric.buildActivity(AddItemActivity.class, request).setup().get();
        ((EditText) form.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) form.findViewById(R.id.descriptionEditText)).setText(description);
        ((EditText) form.findViewById(R.id.caloriesEditText)).setText(calories);
        ((EditText) form.findViewById(R.id.ingredientsEditText)).setText("Rice, fish");
        ((EditText) form.findViewById(R.id.recipeUrlEditText)).setText("https://example.com/sushi");
        // Clicking the form's fab must finish the form with a result, which the assertion below
        // confirms before that result is handed back.
        form.findViewById(R.id.fab).performClick();
        assertTrue(form.isFinishing());
        returnResult(request, form);
    }

    /** Clicks the main screen's fab and returns the request it started for AddItemActivity. */
    private Intent openForm() {
        controller.get().findViewById(R.id.fab).performClick();
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(AddItemActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    private void returnResult(Intent request, AddItemActivity form) {
        // receiveResult delivers the form's result code and data to the main activity's
        // onActivityResult under the matching request, as a real return would.
        shadowOf(controller.get()).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void showsSeededMealsInOneColumn() {
        assertEquals(List.of("Pancakes", "Tomato Soup", "Green Salad"), names());
        assertEquals("A stack of fluffy pancakes with maple syrup.", text(card(0), R.id.descriptionTextView));
        // The third seeded meal has its description hidden, so it reads as "".
        assertEquals("", text(card(2), R.id.descriptionTextView));
        // Under the default, narrow configuration the list does not use a grid.
        assertFalse(list().getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void wideScreenShowsGrid() {
        RecyclerView.LayoutManager layoutManager = list().getLayoutManager();
        assertEquals(2, ((GridLayoutManager) layoutManager).getSpanCount());
    }

    @Test
    public void creditsMenuItemOpensCredits() {
        shadowOf(controller.get()).clickMenuItem(R.id.action_credits);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CreditsActivity.class.getName(), intent.getComponent().getClassName());
        Activity credits = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();
        assertEquals(credits.getString(R.string.credits_text),
                ((TextView) credits.findViewById(R.id.creditsTextView)).getText().toString());
    }

    @Test
    public void addedMealIsAppendedWithItsFields() {
        addMeal("Sushi", "Rolls of rice and fish.", "450");
        assertEquals(4, list().getAdapter().getItemCount());
        // A holder at position 3 exists without scrolling, which shows that the list itself
        // scrolled to the new card.
        assertNotNull("scrolled to the new card", list().findViewHolderForAdapterPosition(3));
        View added = card(3);
        assertEquals("Sushi", text(added, R.id.titleTextView));
        assertEquals("Rolls of rice and fish.", text(added, R.id.descriptionTextView));
        added.performClick();
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        // The calories text "450" arrives as the int 450; added meals also carry ic_custom_meal as
        // their image.
        assertEquals(450, view.getIntExtra(MainActivity.EXTRA_CALORIES, 0));
        assertEquals(R.drawable.ic_custom_meal, view.getIntExtra(MainActivity.EXTRA_IMAGE_ID, 0));
    }

    @Test
    public void emptyCaloriesGiveMinusOneAndBackAddsNothing() {
        addMeal("Tea", "", "");
        card(3).performClick();
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        // Empty calories text is passed on as -1.
        assertEquals(-1, view.getIntExtra(MainActivity.EXTRA_CALORIES, 0));

        Intent request = openForm();
        AddItemActivity form = Robolectric.buildActivity(AddItemActivity.class, request).setup().get();
        // Leaving the form with back still hands its result back, and the count stays at 4, so
        // nothing new is added.
        form.onBackPressed();
        returnResult(request, form);
        assertEquals(4, list().getAdapter().getItemCount());
    }

    /** Long-presses a card and chooses the one item of the context menu that opens. */
    private String removeCard(int position) {
        // performLongClick returns true only when a listener handles the long press, here by
        // opening the context menu.
        assertTrue(card(position).performLongClick());
        // The context menu appears as the latest AlertDialog; its first entry's label is returned
        // so the caller can check it.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        String label = menu.getListView().getAdapter().getItem(0).toString();
        menu.getListView().performItemClick(null, 0, 0);
        return label;
    }

    @Test
    public void removeFromContextMenuRemovesThatCard() {
        // The card view is kept from before the removal so it can be tapped while that removal is
        // still pending.
        View soup = card(1);
        assertEquals("Remove", removeCard(1));
        // Tapped or long-pressed while its removal is pending, the card opens nothing.
        soup.performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(soup.performLongClick());
        // names() idles the looper first, so the removal has completed and Tomato Soup is gone.
        assertEquals(List.of("Pancakes", "Green Salad"), names());
    }

    @Test
    public void recreationKeepsAddedAndRemovedMeals() {
        addMeal("Sushi", "Rolls of rice and fish.", "450");
        removeCard(0);
        // recreate destroys and rebuilds the activity, so the added Sushi and the removed Pancakes
        // must survive through saved state, which leaves Sushi at index 2.
        controller.recreate();
        assertEquals(List.of("Tomato Soup", "Green Salad", "Sushi"), names());
        card(2).performClick();
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(450, view.getIntExtra(MainActivity.EXTRA_CALORIES, 0));
        // Ingredients and recipe URL entered in addMeal survive recreation too.
        assertEquals("Rice, fish", view.getStringExtra(MainActivity.EXTRA_INGREDIENTS));
        assertEquals("https://example.com/sushi", view.getStringExtra(MainActivity.EXTRA_RECIPE_URL));
    }

    private ViewItemActivity view(Intent intent) {
        return Robolectric.buildActivity(ViewItemActivity.class, intent).setup().get();
    }

    private String shown(Activity activity, int id) {
        // Searching from android.R.id.content lets text() look through the activity's whole
        // layout.
        return text(activity.findViewById(android.R.id.content), id);
    }

    @Test
    public void tappingCardShowsThatMeal() {
        card(0).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ViewItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.drawable.meal_pancakes, intent.getIntExtra(MainActivity.EXTRA_IMAGE_ID, 0));
        ViewItemActivity meal = view(intent);
        assertEquals("Pancakes", shown(meal, R.id.titleTextView));
        assertEquals("A stack of fluffy pancakes with maple syrup.", shown(meal, R.id.descriptionTextView));
        // The seeded value 1250 is shown with a thousands separator.
        assertEquals("Calories: 1,250", shown(meal, R.id.caloriesTextView));
        assertEquals("Flour, milk, eggs, butter, maple syrup", shown(meal, R.id.ingredientsTextView));
        assertEquals("https://example.com/recipes/pancakes", shown(meal, R.id.recipeUrlTextView));
    }

    @Test
    public void emptyFieldsAndNegativeCaloriesAreHidden() {
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_NAME, "Water")
                .putExtra(MainActivity.EXTRA_DESCRIPTION, "").putExtra(MainActivity.EXTRA_CALORIES, 0)
                .putExtra(MainActivity.EXTRA_INGREDIENTS, "").putExtra(MainActivity.EXTRA_RECIPE_URL, "");
        ViewItemActivity meal = view(intent);
        assertEquals("Water", shown(meal, R.id.titleTextView));
        // Zero calories are still shown; the second check below shows that -1 hides the field.
        assertEquals("Calories: 0", shown(meal, R.id.caloriesTextView));
        for (int id : new int[] {R.id.descriptionTextView, R.id.ingredientsTextView, R.id.recipeUrlTextView}) {
            assertEquals(View.GONE, meal.findViewById(id).getVisibility());
        }
        // putExtra on the same intent replaces the name and calories but keeps the other extras
        // empty.
        meal = view(intent.putExtra(MainActivity.EXTRA_NAME, "").putExtra(MainActivity.EXTRA_CALORIES, -1));
        assertEquals(View.GONE, meal.findViewById(R.id.titleTextView).getVisibility());
        assertEquals(View.GONE, meal.findViewById(R.id.caloriesTextView).getVisibility());
    }
}
