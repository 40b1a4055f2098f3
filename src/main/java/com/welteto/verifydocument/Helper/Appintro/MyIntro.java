/*
 * Walks the user through the three layouts in slides, one AppIntroSampleSlider fragment at a time
 * in intro_frame. The button advances current, and the activity finishes once current passes the
 * last index. current is saved in the instance state, so a recreated screen carries on at the same
 * slide.
 */
package com.welteto.verifydocument.Helper.Appintro;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.welteto.verifydocument.R;

/**
 * Shown on the first start: one AppIntroSampleSlider after another; the button after the last
 * slide finishes, back to Login.
 */
public class MyIntro extends FragmentActivity {
    int[] slides = {R.layout.intro_slide1, R.layout.intro_slide2, R.layout.intro_slide3};
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intro);
        // On recreation the fragment manager brings back the slide already in intro_frame, so only
        // current is restored and no new transaction is made.
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("current");
        } else {
            showSlide();
        }
        Button next = findViewById(R.id.intro_next);
        next.setOnClickListener(v -> {
            // With three slides, clicks move current from 0 to 1 to 2. The third click makes it 3,
            // which is not below slides.length, so finish runs.
            current++;
            if (current < slides.length) {
                showSlide();
            } else {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current", current);
    }

    private void showSlide() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.intro_frame, AppIntroSampleSlider.newInstance(slides[current]))
                .commit();
    }
}
