/*
 * Favourites tab that rebuilds its list from the JSON array stored under "list" every time it
 * resumes. onCreateView binds one FavouritesAdapter to a list field that lives as long as the
 * fragment. adapterNotify clears that list, refills it from the preference with Gson, notifies the
 * adapter, and switches between the list and an empty message.
 */
package com.jalvorix.ui.favourites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvorix.R;
import com.jalvorix.adapter.FavouritesAdapter;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Favourites tab. Lists the products saved as a JSON list under the "list" preference.
 */
public class FavouritesFragment extends Fragment {

    ListView listview;
    TextView textEmpty;
    SharedPreferences sharedPreferences;
    FavouritesAdapter favouritesAdapter;
    ArrayList<ProductsListingBean> productsListingBeanArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favourites, container, false);
        listview = root.findViewById(R.id.listview);
        textEmpty = root.findViewById(R.id.textEmpty);

        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        sharedPreferences = getActivity().getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);

        // The adapter keeps this same list, so a reload only has to refill it.
        favouritesAdapter = new FavouritesAdapter(getActivity(), productsListingBeanArrayList, this);
        listview.setAdapter(favouritesAdapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapterNotify();
    }

    /**
     * Reloads the list from the "list" preference and redraws it. The adapter calls this after it
     * removes an item.
     */
    public void adapterNotify() {
        productsListingBeanArrayList.clear();
        String json = sharedPreferences.getString("list", "");
        // A missing key reads as "", and an emptied list is stored as "[]". Both skip Gson and
        // leave the list empty, so the empty message shows.
        if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("[]")) {
            Type type = new TypeToken<List<ProductsListingBean>>() {
            }.getType();
            List<ProductsListingBean> savedList = new Gson().fromJson(json, type);
            // Gson returns null for a JSON null literal, and this guard keeps addAll from throwing
            // on it.
            if (savedList != null) {
                productsListingBeanArrayList.addAll(savedList);
            }
        }
        // The adapter is notified before the visibility switch, so the list already holds the new
        // rows when it is shown.
        favouritesAdapter.notifyDataSetChanged();

        // For example, once the last item is removed the list is empty, so the message shows and
        // the ListView is hidden.
        if (productsListingBeanArrayList.isEmpty()) {
            textEmpty.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            textEmpty.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }
}
