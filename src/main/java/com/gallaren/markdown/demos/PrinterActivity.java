/*
 * Demo screen that hosts one printer-style markdown view inside a vertical RecyclerView and wires
 * the screen's buttons to it. Text from the input field is either printed or submitted, and the
 * switch decides whether submit treats it as markdown. Other buttons run a simulated print of a
 * fixed string, clear the input, reset the view or pause it. The view is initialized with sample
 * content and a print speed during onCreate, before any button can be pressed.
 */
package com.gallaren.markdown.demos;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.afm.markdown.widget.PrinterMarkDownTextView;

import sample.SampleContentProvider;

public class PrinterActivity extends AppCompatActivity {

    public EditText inputField;
    /**
     * Mirrors the switch; the submit handler reads it, so it is seeded from the switch's initial
     * state and then updated on each toggle.
     */
    public boolean markdownEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);

        findViewById(R.id.back_icon).setOnClickListener(v -> onBackPressed());

        //input
        inputField = findViewById(R.id.input_field);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        PrinterMarkDownTextView markDownTextView = new PrinterMarkDownTextView(this);
        // Stacking from the end anchors the list's content to the bottom of the RecyclerView.
        layoutManager.setStackFromEnd(true);
        // Single-item list hosting the printer view
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // Exactly one row, whose holder wraps the view created above, so binding has
                // nothing to set.
                return 1;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(markDownTextView) { };
            }
        });
        markDownTextView.init(SampleContentProvider.provide(this), null);
        markDownTextView.setPrintSpeed(25, 1);
        findViewById(R.id.print).setOnClickListener(view -> {
            String text = inputField.getText().toString();
            // Empty input is ignored, so print never receives an empty string.
            if(!text.isEmpty()){
                markDownTextView.print(text);
            }
        });

        // Seeding here keeps markdownEnabled correct even if the switch is never toggled.
        markdownEnabled = ((SwitchCompat) findViewById(R.id.activity_switch)).isChecked();
        ((SwitchCompat) findViewById(R.id.activity_switch)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            markdownEnabled = isChecked;
        });
        findViewById(R.id.submit).setOnClickListener(view -> {
            String text = inputField.getText().toString();
            if(!text.isEmpty()){
                markDownTextView.submit(text, markdownEnabled);
            }
        });
        findViewById(R.id.sim_button).setOnClickListener(view -> {
            String text = getResources().getString(R.string.printer_sim_text_1);
            // Uses a string resource instead of the input field, so this works while the field is
            // empty.
            markDownTextView.simulatePrint(text);
        });
        findViewById(R.id.printer_clear_input).setOnClickListener(view -> {
            inputField.setText("");
        });
        findViewById(R.id.reset).setOnClickListener(view -> {
            markDownTextView.reset();
        });
        findViewById(R.id.pause).setOnClickListener(view -> {
            markDownTextView.pause();
        });
    }
}
