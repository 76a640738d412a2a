package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of screens that give their layout by setLayout() and set it up in implement().
 */
public abstract class WishesBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        implement();
    }

    protected abstract int setLayout();

    protected abstract void implement();

    protected View findViewByIdSelf(int id) {
        return findViewById(id);
    }
}
