/*
 * Binds the shared MealItem list to card views and handles taps and long presses on them. Each tap
 * copies the meal's fields into an Intent that opens ViewItemActivity. A long press or context
 * menu creation records the card's position in lastClickedPosition, which MainActivity reads when
 * the remove item is chosen. The list belongs to MainActivity, so the cards only reflect its
 * changes after it calls the adapter's notify methods.
 */
package com.welteria.foodie;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

class MealItemAdapter extends RecyclerView.Adapter<MealItemAdapter.ViewHolder> {

    private ArrayList<MealItem> mealItems; //keep a reference to the ArrayList in MainActivity
    private Context context;

    /**
     * Starts at 0 and is updated by a tap, a long press or context menu creation; MainActivity
     * reads it to decide which item to remove.
     */
    private int lastClickedPosition;

    MealItemAdapter(Context context, ArrayList<MealItem> mealItems) {
        this.mealItems = mealItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is not attached to the parent here, because the RecyclerView adds the view
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.meal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        MealItem thisMealItem = mealItems.get(i);
        viewHolder.bindTo(thisMealItem);

        // The listener reads getAdapterPosition at press time rather than using i, so the position
        // stays correct after earlier items are inserted or removed; returning false lets the long
        // press go on to open the context menu.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setLastClickedPosition(viewHolder.getAdapterPosition());
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mealItems.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // The long-click listener is cleared when the holder is recycled, and onBindViewHolder
        // sets a fresh one on the next bind.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    public int getLastClickedPosition() {
        return lastClickedPosition;
    }

    protected void setLastClickedPosition(int i) {
        lastClickedPosition = i;
    }

    /**
     * Holds one card's views; its click and context menu listeners are set once in the constructor
     * and look up the current position each time they fire.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        //ViewHolder instance variables
        private ImageView thumbImageView;
        private TextView titleTextView, descriptionTextView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbImageView = itemView.findViewById(R.id.thumbImageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MealItemAdapter", "Kurikku");
                    // A card whose position is pending, e.g. one being removed, opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    setLastClickedPosition(getAdapterPosition());
                    MealItem thisMealItem = mealItems.get(getLastClickedPosition());
                    Intent viewItemIntent = new Intent(context, ViewItemActivity.class);
                    viewItemIntent.putExtra(MainActivity.EXTRA_NAME, thisMealItem.getName());
                    viewItemIntent.putExtra(MainActivity.EXTRA_DESCRIPTION, thisMealItem.getDescription());
                    viewItemIntent.putExtra(MainActivity.EXTRA_IMAGE_ID, thisMealItem.getImageId());
                    viewItemIntent.putExtra(MainActivity.EXTRA_CALORIES, thisMealItem.getCalories());
                    viewItemIntent.putExtra(MainActivity.EXTRA_INGREDIENTS, thisMealItem.getIngredients());
                    viewItemIntent.putExtra(MainActivity.EXTRA_RECIPE_URL, thisMealItem.getRecipeUrl());
                    context.startActivity(viewItemIntent);
                }
            });

            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The position is recorded here because onContextItemSelected in MainActivity
                    // has no other way to know which card was pressed. A card with no position
                    // gets no menu, so nothing is removed at -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    setLastClickedPosition(getAdapterPosition());
                    // Adds the single remove entry; its id is the one MainActivity's
                    // onContextItemSelected checks.
                    menu.add(Menu.NONE, R.id.card_menu_remove, 10, R.string.card_menu_remove);
                }
            });
        }

        /**
         * Holders are reused, so each field is set back to VISIBLE when non-empty, undoing a GONE
         * left by an earlier meal; an empty name or description hides its view so it takes no
         * space.
         */
        void bindTo(MealItem thisMealItem) {

            String name = thisMealItem.getName();
            String description = thisMealItem.getDescription();

            if(name.length() > 0) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(name);
            }
            else {
                titleTextView.setVisibility(View.GONE);
            }

            if(description.length() > 0) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(description);
            }
            else {
                descriptionTextView.setVisibility(View.GONE);
            }

            //use Glide to fill out the image
            Glide.with(context).load(thisMealItem.getImageId()).into(thumbImageView);
        }
    }
}
