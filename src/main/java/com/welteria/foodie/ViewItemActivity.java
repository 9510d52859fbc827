/*
 * Shows one meal's details from the extras MealItemAdapter puts in the Intent that starts this
 * screen. onCreate reads the six extras into fields, then fills the views: the image is always
 * set, while each text view is hidden with GONE when its string is empty or, for calories, when
 * the value is negative. A missing image extra falls back to the custom meal drawable and missing
 * calories to -1.
 */
package com.welteria.foodie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewItemActivity extends AppCompatActivity {

    private int imageId, calories;
    private String name, description, ingredients, recipeUrl;
    private ImageView thumbImageView;
    private TextView titleTextView, descriptionTextView, caloriesTextView,
                        ingredientsTextView, recipeUrlTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_item);

        Intent receivingIntent = getIntent();

        name = receivingIntent.getStringExtra(MainActivity.EXTRA_NAME);
        description = receivingIntent.getStringExtra(MainActivity.EXTRA_DESCRIPTION);
        imageId = receivingIntent.getIntExtra(MainActivity.EXTRA_IMAGE_ID, R.drawable.ic_custom_meal);
        // Missing calories default to -1, which the check below hides.
        calories = receivingIntent.getIntExtra(MainActivity.EXTRA_CALORIES, -1);
        ingredients = receivingIntent.getStringExtra(MainActivity.EXTRA_INGREDIENTS);
        recipeUrl = receivingIntent.getStringExtra(MainActivity.EXTRA_RECIPE_URL);

        thumbImageView = findViewById(R.id.thumbImageView);
        titleTextView = findViewById(R.id.titleTextView);
        descriptionTextView = findViewById(R.id.descriptionTextView);
        caloriesTextView = findViewById(R.id.caloriesTextView);
        ingredientsTextView = findViewById(R.id.ingredientsTextView);
        recipeUrlTextView = findViewById(R.id.recipeUrlTextView);

        // The image is set directly from the resource id, with no Glide loading here.
        thumbImageView.setImageResource(imageId);

        if (name.length() > 0) {
            titleTextView.setText(name);
        }
        else {
            titleTextView.setVisibility(View.GONE);
        }

        if (description.length() > 0) {
            descriptionTextView.setText(description);
        }
        else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // Zero calories is still shown; for example 1250 becomes the label, then the separator
        // string, then the number with the locale's grouping, such as 1,250.
        if(calories >= 0) {
            String caloriesText = getString(R.string.calories_label_text) + getString(R.string.semicolon) + MainActivity.NUMBER_FORMAT.format(calories);
            caloriesTextView.setText(caloriesText);
        }
        else {
            caloriesTextView.setVisibility(View.GONE);
        }

        if (ingredients.length() > 0) {
            ingredientsTextView.setText(ingredients);
        }
        else {
            ingredientsTextView.setVisibility(View.GONE);
        }

        if (recipeUrl.length() > 0) {
            recipeUrlTextView.setText(recipeUrl);
        }
        else {
            recipeUrlTextView.setVisibility(View.GONE);
        }
    }
}
