/*
 * Holds the six fields of one meal, read and written through plain getters and setters with no
 * checks. The shorter constructors chain into the full one, filling in the custom meal drawable,
 * -1 for calories and empty strings for ingredients and recipe URL. MainActivity, the adapter and
 * the saved-state arrays all read these same six fields.
 */
package com.welteria.foodie;

class MealItem {

    static final int DEFAULT_IMG_ID = R.drawable.ic_custom_meal;

    private int imageId, calories;
    private String name, description, ingredients, recipeUrl;

    MealItem(String name, String description) {
        this(name, description, R.drawable.ic_custom_meal);
    }

    MealItem(String name, String description, int imageId) {
        // -1 calories means none is known; ViewItemActivity hides the calories line for any
        // negative value.
        this(name, description, imageId, -1, "", "");
    }

    /**
     * The full constructor routes through the setters, so each field is set in exactly one place.
     */
    MealItem(String name, String description, int imageId, int calories, String ingredients, String recipeUrl) {
        setName(name);
        setDescription(description);
        setImageId(imageId);
        setCalories(calories);
        setIngredients(ingredients);
        setRecipeUrl(recipeUrl);
    }

    void setName(String name) {
        this.name = name;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setImageId(int imageId) {
        this.imageId = imageId;
    }

    void setCalories(int calories) {
        this.calories = calories;
    }

    void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    void setRecipeUrl(String recipeUrl) {
        this.recipeUrl = recipeUrl;
    }

    String getName() {
        return this.name;
    }

    String getDescription() {
        return this.description;
    }

    int getImageId() {
        return this.imageId;
    }

    int getCalories() {
        return this.calories;
    }

    String getIngredients() {
        return this.ingredients;
    }

    String getRecipeUrl() {
        return this.recipeUrl;
    }
}
