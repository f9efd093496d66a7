/*
 * Exposes the login layout's views through one object. Its root is a ConstraintLayout, and it has
 * eleven required children: buttons, an image, a password field, a user spinner and two layouts.
 * inflate builds the tree and passes its root to bind. bind first casts the root, then looks up
 * each child by id in order, and builds the instance only when all are found. The first missing id
 * ends the process with a NullPointerException carrying the resource name.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Classe de ViewBinding para aceder aos campos do layout activity_login.xml
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout activityLogin;

    @NonNull
    public final Button btnNotasUpdate;

    @NonNull
    public final Button btnSql;

    @NonNull
    public final Button btnTecnico;

    @NonNull
    public final Button button3;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final ConstraintLayout containerLogin;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final LinearLayout linearLayout17;

    @NonNull
    public final Button okButton;

    @NonNull
    public final EditText password;

    @NonNull
    public final Spinner userspinner;

    private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout activityLogin, @NonNull Button btnNotasUpdate,
            @NonNull Button btnSql, @NonNull Button btnTecnico, @NonNull Button button3,
            @NonNull Button cancelButton, @NonNull ConstraintLayout containerLogin,
            @NonNull ImageView imageView4, @NonNull LinearLayout linearLayout17,
            @NonNull Button okButton, @NonNull EditText password, @NonNull Spinner userspinner) {
        this.rootView = rootView;
        this.activityLogin = activityLogin;
        this.btnNotasUpdate = btnNotasUpdate;
        this.btnSql = btnSql;
        this.btnTecnico = btnTecnico;
        this.button3 = button3;
        this.cancelButton = cancelButton;
        this.containerLogin = containerLogin;
        this.imageView4 = imageView4;
        this.linearLayout17 = linearLayout17;
        this.okButton = okButton;
        this.password = password;
        this.userspinner = userspinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, returning a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never passed to the inflater, so bind always receives the layout's top
        // view. When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast comes before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException before any missing id can be reported.
            ConstraintLayout activityLogin = (ConstraintLayout) rootView;

            // Each assignment to id comes before its lookup, so a break leaves id holding the
            // failed view's id. For example, if password is absent, the eight lookups before it
            // succeed and id is R.id.password when control leaves the block.
            id = R.id.btn_notas_update;
            Button btnNotasUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnNotasUpdate == null) {
                break missingId;
            }

            id = R.id.btn_sql;
            Button btnSql = ViewBindings.findChildViewById(rootView, id);
            if (btnSql == null) {
                break missingId;
            }

            id = R.id.btn_tecnico;
            Button btnTecnico = ViewBindings.findChildViewById(rootView, id);
            if (btnTecnico == null) {
                break missingId;
            }

            id = R.id.button3;
            Button button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.container_login;
            ConstraintLayout containerLogin = ViewBindings.findChildViewById(rootView, id);
            if (containerLogin == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.linearLayout17;
            LinearLayout linearLayout17 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout17 == null) {
                break missingId;
            }

            id = R.id.ok_button;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.userspinner;
            Spinner userspinner = ViewBindings.findChildViewById(rootView, id);
            if (userspinner == null) {
                break missingId;
            }

            // Casts rootView again for the root field; since the earlier cast already succeeded,
            // this one cannot fail.
            return new ActivityLoginBinding((ConstraintLayout) rootView, activityLogin,
                    btnNotasUpdate, btnSql, btnTecnico, button3, cancelButton, containerLogin,
                    imageView4, linearLayout17, okButton, password, userspinner);
        }
        // Turns the stored id into a name of the form package:id/password for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
