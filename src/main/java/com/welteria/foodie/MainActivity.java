/*
 * Hosts the meal list: a RecyclerView whose adapter shares this activity's ArrayList of MealItem
 * by reference. onCreate picks a linear or grid layout from the screen width, then initializeData
 * fills the list from resource arrays on a fresh start or from the parallel arrays
 * onSaveInstanceState wrote. The add button starts AddItemActivity for a result and
 * onActivityResult appends the returned meal; the context menu removes the card whose position the
 * adapter last recorded. The EXTRA_ keys serve both as Intent extra names and as Bundle keys, so
 * saving and restoring must use matching keys and types.
 */
package com.welteria.foodie;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Common prefix for every extra and saved-state key below.
     */
    protected static final String EXTRA_PATH = "com.welteria.foodie.extra.";

    public static final String EXTRA_IMAGE_ID = EXTRA_PATH + "IMAGE_ID";
    public static final String EXTRA_NAME = EXTRA_PATH + "NAME";
    public static final String EXTRA_DESCRIPTION = EXTRA_PATH + "DESCRIPTION";
    public static final String EXTRA_CALORIES = EXTRA_PATH + "CALORIES";
    public static final String EXTRA_INGREDIENTS = EXTRA_PATH + "INGREDIENTS";
    public static final String EXTRA_RECIPE_URL = EXTRA_PATH + "RECIPE_URL";
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on ADD_REQUEST.
     */
    public static final int ADD_REQUEST = 0;
    public static final int EDIT_REQUEST = 1;

    /**
     * Shared formatter that ViewItemActivity uses to print calories with the default locale's
     * digit grouping.
     */
    protected static final NumberFormat NUMBER_FORMAT = NumberFormat.getIntegerInstance();
    /**
     * Minimum card width in dp, used to work out how many grid columns fit on the screen.
     */
    public static final float minCardWidth = 376f; //dp

    /**
     * The same instance is handed to the adapter, so every change here must be followed by a
     * notify call on the adapter.
     */
    private ArrayList<MealItem> mealItems;
    private RecyclerView recyclerView;
    private MealItemAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = getApplicationContext();

        if(savedInstanceState != null)
            Log.d("MainActivity", "savedInstanceState is not null.");
        else
            Log.d("MainActivity", "savedInstanceState is null.");

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addItemIntent = new Intent(context, AddItemActivity.class);
                startActivityForResult(addItemIntent, ADD_REQUEST);
            }
        });

        //set up RecyclerView related things
        recyclerView = findViewById(R.id.recyclerView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels divided by density gives dp; for example 1080 px at density 2.625 is about 411
        // dp, which over 376 is about 1.09 columns.
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        float columns = widthDp / minCardWidth;
        Log.d("MainActivity", "widthDp: " + widthDp);
        Log.d("MainActivity", "columns: " + columns);
        Log.d("MainActivity", "columns (int): " + (int) columns);
        // Under two columns a single-column list is used; otherwise the fraction is dropped, so
        // 1600 dp gives 4.25 and a grid of 4.
        if (columns < 2) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, (int) columns));
        }

        mealItems = new ArrayList<>();
        // The activity itself is passed as the adapter's context, since the adapter starts
        // ViewItemActivity and inflates views through it.
        adapter = new MealItemAdapter(this, mealItems);
        recyclerView.setAdapter(adapter);

        // Data is loaded after the adapter is attached, so the notifyDataSetChanged at the end
        // reaches the RecyclerView.
        initializeData(savedInstanceState);
        registerForContextMenu(recyclerView);
    }

    /**
     * Both branches build one MealItem per index i, reading the same index from six parallel
     * arrays, so every array must be at least as long as the names array.
     */
    private void initializeData(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            Log.d("MainActivity", "savedInstanceState is null.");

            String[] mealNames = getResources().getStringArray(R.array.meal_names);
            String[] mealDescriptions = getResources().getStringArray(R.array.meal_descriptions);
            String[] mealIngredients = getResources().getStringArray(R.array.meal_ingredients);
            String[] mealRecipeUrls = getResources().getStringArray(R.array.meal_recipeUrls);
            TypedArray mealImages = getResources().obtainTypedArray(R.array.meal_images);
            int[] mealCalories = getResources().getIntArray(R.array.meal_calories);

            mealItems.clear();

            for (int i = 0; i < mealNames.length; i++) {
                mealItems.add(new MealItem(mealNames[i], mealDescriptions[i],
                        mealImages.getResourceId(i, 0), // default image resource = 0
                        mealCalories[i],
                        mealIngredients[i],
                        mealRecipeUrls[i])
                );
            }
            // The TypedArray must be recycled once its resource ids have been read.
            mealImages.recycle();
        }
        else {
            Log.d("MainActivity", "getting saved instance state");

            String[] mealNames = savedInstanceState.getStringArray(EXTRA_NAME);
            String[] mealDescriptions = savedInstanceState.getStringArray(EXTRA_DESCRIPTION);
            String[] mealIngredients = savedInstanceState.getStringArray(EXTRA_INGREDIENTS);
            String[] mealRecipeUrls = savedInstanceState.getStringArray(EXTRA_RECIPE_URL);
            int[] mealImageIds = savedInstanceState.getIntArray(EXTRA_IMAGE_ID);
            int[] mealCalories = savedInstanceState.getIntArray(EXTRA_CALORIES);

            Log.d("MainActivity", "making array of meals.");
            // This branch relies on onSaveInstanceState having stored all six arrays with equal
            // lengths under these keys.
            for (int i = 0; i < mealNames.length; i++) {
                mealItems.add(new MealItem(mealNames[i], mealDescriptions[i],
                                mealImageIds[i], mealCalories[i], mealIngredients[i], mealRecipeUrls[i])
                );
            }
        }
        Log.d("MainActivity", "Notifying change of data.");
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_credits) {
            Intent intent = new Intent(this, CreditsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position;

        try {
            // The position is the one the adapter recorded when the card's context menu was built.
            position = adapter.getLastClickedPosition();
        } catch (Exception e) {
            Log.d("MainActivity", e.getLocalizedMessage(), e);
            return super.onContextItemSelected(item);
        }

        if (item.getItemId() == R.id.card_menu_remove) {
            // The item is removed first, then notifyItemRemoved lets the RecyclerView drop that
            // card and shift later positions down by one.
            mealItems.remove(position);
            adapter.notifyItemRemoved(position);
            Log.d("MainActivity", "Size: " + mealItems.size());
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed add is handled; a cancelled one returns without touching the list.
        if(requestCode == ADD_REQUEST) {
            if(resultCode == RESULT_OK) {
                String mealName, mealDescription, mealIngredients, mealRecipeUrl;
                int mealCalories;

                mealName = data.getStringExtra(EXTRA_NAME);
                mealDescription = data.getStringExtra(EXTRA_DESCRIPTION);
                mealIngredients = data.getStringExtra(EXTRA_INGREDIENTS);
                mealRecipeUrl = data.getStringExtra(EXTRA_RECIPE_URL);
                // The -1 default matches AddItemActivity's value for an empty calories field.
                mealCalories = data.getIntExtra(EXTRA_CALORIES, -1);

                MealItem newMeal = new MealItem(mealName, mealDescription,
                        R.drawable.ic_custom_meal, mealCalories, mealIngredients, mealRecipeUrl);
                mealItems.add(newMeal);

                // The meal is appended, so its index is size minus one; for example a list of 5
                // becomes 6 and the new card sits at 5 and is scrolled into view.
                int newItemPosition = mealItems.size() - 1;
                adapter.notifyItemInserted(newItemPosition);
                adapter.notifyItemChanged(newItemPosition);
                recyclerView.scrollToPosition(newItemPosition);
            }
        }
    }

    /**
     * Flattens the list into six parallel arrays where index i of each holds item i's field, which
     * initializeData rebuilds in the same order; an empty list saves zero-length arrays and
     * restores as an empty list.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        int numOfItems = mealItems.size(); //number of elements in the arrays

        Log.d("MainActivity", "Making data arrays.");
        String[] names = new String[numOfItems];
        String[] descriptions = new String[numOfItems];
        String[] ingredients = new String[numOfItems];
        String[] recipeUrls = new String[numOfItems];
        int[] imageIds = new int[numOfItems];
        int[] calories = new int[numOfItems];

        Log.d("MainActivity", "Size of \"names\": " + names.length);

        Log.d("MainActivity", "Putting data into arrays.");
        for(int i = 0; i < numOfItems; i++) {
            MealItem thisMealItem = mealItems.get(i);
            names[i] = thisMealItem.getName();
            descriptions[i] = thisMealItem.getDescription();
            imageIds[i] = thisMealItem.getImageId();
            calories[i] = thisMealItem.getCalories();
            ingredients[i] = thisMealItem.getIngredients();
            recipeUrls[i] = thisMealItem.getRecipeUrl();
        }

        outState.putStringArray(EXTRA_NAME, names);
        outState.putStringArray(EXTRA_DESCRIPTION, descriptions);
        outState.putIntArray(EXTRA_IMAGE_ID, imageIds);
        outState.putIntArray(EXTRA_CALORIES, calories);
        outState.putStringArray(EXTRA_INGREDIENTS, ingredients);
        outState.putStringArray(EXTRA_RECIPE_URL, recipeUrls);
    }
}
