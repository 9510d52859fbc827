/*
 * Collects a new meal's fields from five text inputs and returns them to the activity that started
 * it for a result. onCreate finds the inputs, turns the description box into a wrapping input and
 * wires the floating button. Tapping the button packs every field into an Intent under
 * MainActivity's extra keys, sets RESULT_OK and closes the screen. MainActivity's onActivityResult
 * reads those same keys with the same types, so the two must change together.
 */
package com.welteria.foodie;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class AddItemActivity extends AppCompatActivity {

    private EditText nameEditText;
    private EditText descriptionEditText;
    private EditText caloriesEditText;
    private EditText ingredientsEditText;
    private EditText recipeUrlEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nameEditText = findViewById(R.id.nameEditText);
        descriptionEditText = findViewById(R.id.descriptionEditText);
        caloriesEditText = findViewById(R.id.caloriesEditText);
        ingredientsEditText = findViewById(R.id.ingredientsEditText);
        recipeUrlEditText = findViewById(R.id.recipeUrlEditText);
        // The description shows four wrapped lines but keeps the single-line keyboard behaviour,
        // so the enter key moves focus to the next field instead of inserting a newline.
        makeSingleLineWrap(descriptionEditText, 4, EditorInfo.IME_ACTION_NEXT);
        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newItemData = new Intent();
                newItemData.putExtra(MainActivity.EXTRA_NAME, nameEditText.getText().toString());
                newItemData.putExtra(MainActivity.EXTRA_DESCRIPTION, descriptionEditText.getText().toString());
                String caloriesString = caloriesEditText.getText().toString();
                // An empty calories field is sent as -1, the value ViewItemActivity treats as no
                // calories and hides; for example "" gives -1 and "250" gives 250.
                if(caloriesString.length() > 0) {
                    newItemData.putExtra(MainActivity.EXTRA_CALORIES, Integer.parseInt(caloriesString));
                } else {
                    newItemData.putExtra(MainActivity.EXTRA_CALORIES, -1);
                }
                newItemData.putExtra(MainActivity.EXTRA_INGREDIENTS, ingredientsEditText.getText().toString());
                newItemData.putExtra(MainActivity.EXTRA_RECIPE_URL, recipeUrlEditText.getText().toString());

                // Only this button path sets RESULT_OK; leaving with back gives the default
                // cancelled result, which MainActivity ignores.
                setResult(RESULT_OK, newItemData);
                finish();
            }
        });
    }

    /**
     * setSingleLine(true) resets the view to one line with horizontal scrolling, so setLines and
     * setHorizontallyScrolling(false) must come after it to get wrapping over the given number of
     * lines.
     */
    public void makeSingleLineWrap(EditText editText, int lines, int imeAction) {
        editText.setSingleLine(true);
        editText.setLines(lines);
        editText.setHorizontallyScrolling(false);
        editText.setImeOptions(imeAction);
    }
}
