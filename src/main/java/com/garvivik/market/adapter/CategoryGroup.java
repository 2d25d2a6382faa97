/*
 * Wraps one list of category models, which the category list adapter shows as the grid of a single
 * row; null until set.
 */
package com.garvivik.market.adapter;

import com.garvivik.market.model.CategoryModel;

import java.util.ArrayList;

/**
 * 种类组
 */
public class CategoryGroup {

    private ArrayList<CategoryModel> categories;

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryModel> categories) {
        this.categories = categories;
    }
}
