package galledex.wiad;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mivodor.bugs.BugDatabase;

/**
 * Stores a bug description locally. MainActivity.uploadBugs uploads stored bugs through
 * BugManager.
 */
public class ReportBug extends android.support.v7.app.AppCompatActivity {

    // ACTIVITY VIEWS //
    private Button sendButton;
    private EditText descriptionInput;

    // VARIABLES //
    private String description;

    // HELPERS //
    private BugDatabase bugStore;

    /**
     * Empty text flags the field and shows a toast. Anything else, even spaces only, is stored and
     * then thanked.
     */
    final void submitReport(){
        description = descriptionInput.getText().toString();
        // Check that a description was entered
        if (description.length()==0 || description==""){
            // Make the EditText red and focused
            descriptionInput.setError("Description Required");
            Toast.makeText(getApplicationContext(), "Enter a description!", Toast.LENGTH_SHORT).show();
        } else{
            saveBug(description);
            showFeedbackThanks();
        }
    }

    private void showFeedbackThanks(){
        // Thank the user for the feedback
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Feedback")
                .setMessage("Thank you for the feedback!")
                .setCancelable(false)
                .setPositiveButton("OKAY", new ReportBugDialogListener(this));
        builder.show();
    }

    private void saveBug(String desc){
        bugStore.insertBug(desc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportbug);
        bugStore = new BugDatabase(getApplicationContext());
        sendButton = findViewById(R.id.button);
        sendButton.setOnClickListener(new ReportBugClickListener(this));
        descriptionInput = findViewById(R.id.bugDescription);
    }
}
