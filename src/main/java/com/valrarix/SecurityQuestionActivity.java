/*
 * Lets the user choose or type a security question and enter its answer, and saves both as text in
 * the default preferences. The question field is an AutoCompleteTextView backed by the question
 * array, so any typed text is also accepted. The field starts with the saved question, or with the
 * first array entry when none is saved. A blank answer is refused. After saving, the first-launch
 * flow moves on to RecomandAppActivity, and every path finishes this screen.
 */
package com.valrarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.appthruster.utils.Utils;
import com.welsatra.applockchat.R;

/**
 * The security question and its answer, asked when the PIN is forgotten. On the first launch it
 * leads on to the recommended apps; with "From" = "SettingActivity" it only replaces them.
 */
public class SecurityQuestionActivity extends Activity {

    AutoCompleteTextView etQuestion;
    EditText etAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        // True only when the "From" extra is exactly "SettingActivity". A missing extra gives
        // false, because equals is called on the literal.
        final boolean fromSetting = "SettingActivity".equals(getIntent().getStringExtra("From"));
        String[] questions = getResources().getStringArray(R.array.array_security_question);

        etQuestion = (AutoCompleteTextView) findViewById(R.id.et_question);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        etQuestion.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, questions));
        etQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list on a tap, without the user having to type letters first.
                etQuestion.showDropDown();
            }
        });
        // Holds "" when no question was ever saved, which selects questions[0].
        String stored = Utils.getFromUserDefaults(this, "security_question");
        // The false argument sets the text without filtering, so the dropdown doesn't pop up on
        // launch.
        etQuestion.setText(stored.isEmpty() ? questions[0] : stored, false);

        findViewById(R.id.btn_save_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = etAnswer.getText().toString().trim();
                // The answer is trimmed first, so an answer of only spaces is refused and nothing
                // is saved.
                if (answer.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_answer), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Question and answer are both saved trimmed, so later checks must trim what the
                // user types to match.
                Utils.saveToUserDefaults(getApplicationContext(), "security_question", etQuestion.getText().toString().trim());
                Utils.saveToUserDefaults(getApplicationContext(), "security_answer", answer);
                // Only the first-launch flow continues to the recommended apps. From settings,
                // finish() goes straight back.
                if (!fromSetting) {
                    startActivity(new Intent(SecurityQuestionActivity.this, RecomandAppActivity.class));
                }
                finish();
            }
        });
    }
}
