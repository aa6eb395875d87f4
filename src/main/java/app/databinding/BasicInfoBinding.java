/*
 * Inflates fragment_basic_info and keeps direct references to its form fields, location controls,
 * loading view and submit button, so callers read and set them without further lookups. Every
 * field is final and set only in the private constructor, so a binding always reflects the one
 * layout it inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtarel.app.R;

/** View binding of fragment_basic_info.xml, written by hand where the generator would. */
public final class BasicInfoBinding {
    public final View root;
    public final EditText firstName;
    public final EditText email;
    public final RadioGroup gender;
    /** The date of birth field; the handlers read it as dob and write it as dateText. */
    public final TextView dob;
    /**
     * This is not a separate view: the constructor points it at the same TextView as dob, so text
     * set through either name shows in both.
     */
    public final TextView dateText;
    public final LinearLayout locationContainer;
    public final EditText location;
    public final ProgressBar loadingView;
    public final TextView skipLocation;
    public final TextView addLocation;
    public final Button submit;

    /**
     * A lookup that finds nothing leaves that field null without raising an error.
     */
    private BasicInfoBinding(View root) {
        this.root = root;
        firstName = root.findViewById(R.id.firstName);
        email = root.findViewById(R.id.email);
        gender = root.findViewById(R.id.gender);
        dob = root.findViewById(R.id.dob);
        // This must come after the dob lookup because it copies that reference; being final, the
        // alias stays fixed for the binding's life.
        dateText = dob;
        locationContainer = root.findViewById(R.id.locationContainer);
        location = root.findViewById(R.id.location);
        loadingView = root.findViewById(R.id.loadingView);
        skipLocation = root.findViewById(R.id.skipLocation);
        addLocation = root.findViewById(R.id.addLocation);
        submit = root.findViewById(R.id.submit);
    }

    public View getRoot() {
        return root;
    }

    /**
     * With attachToParent true, inflate returns the parent rather than the form's root, so root
     * and every lookup then start from the parent.
     */
    public static BasicInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new BasicInfoBinding(inflater.inflate(R.layout.fragment_basic_info, parent, attachToParent));
    }
}
