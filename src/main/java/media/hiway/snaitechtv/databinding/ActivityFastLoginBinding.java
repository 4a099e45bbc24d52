/*
 * Binds the fast-login layout to typed fields: inflate builds the view tree from
 * R.layout.activity_fast_login and hands its root to bind, which looks up thirteen child views by
 * ID and fails on the first one absent. The resulting object keeps the root for getRoot and
 * exposes every child as a final field, so callers reach views without their own lookups. bind can
 * also be called directly on a root inflated elsewhere, as long as that root is a ConstraintLayout
 * holding all the IDs.
 */
package media.hiway.snaitechtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import media.hiway.snaitechtv.R;

/**
 * Each instance is built only by bind, after every view has been found, so none of its fields is
 * ever null.
 */
public final class ActivityFastLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText emailTextField;

    @NonNull
    public final TextInputLayout emailTextInputLayout;

    @NonNull
    public final AppCompatButton loginEmailButton;

    @NonNull
    public final LinearLayoutCompat loginEmailWrapper;

    @NonNull
    public final AppCompatTextView loginMobileDescription;

    @NonNull
    public final LinearLayoutCompat loginMobileDivider;

    @NonNull
    public final AppCompatTextView loginMobileSubtitle;

    @NonNull
    public final AppCompatTextView loginMobileTitle;

    @NonNull
    public final AppCompatTextView loginWebTitle;

    @NonNull
    public final AppCompatImageView logo;

    @NonNull
    public final AppCompatEditText passwordTextField;

    @NonNull
    public final TextInputLayout passwordTextInputLayout;

    @NonNull
    public final AppCompatImageView qrImage;

    /**
     * Private, so construction goes through bind, which supplies the non-null views in this
     * parameter order.
     */
    private ActivityFastLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText emailTextField,
            @NonNull TextInputLayout emailTextInputLayout,
            @NonNull AppCompatButton loginEmailButton,
            @NonNull LinearLayoutCompat loginEmailWrapper,
            @NonNull AppCompatTextView loginMobileDescription,
            @NonNull LinearLayoutCompat loginMobileDivider,
            @NonNull AppCompatTextView loginMobileSubtitle,
            @NonNull AppCompatTextView loginMobileTitle,
            @NonNull AppCompatTextView loginWebTitle,
            @NonNull AppCompatImageView logo,
            @NonNull AppCompatEditText passwordTextField,
            @NonNull TextInputLayout passwordTextInputLayout,
            @NonNull AppCompatImageView qrImage) {
        this.rootView = rootView;
        this.emailTextField = emailTextField;
        this.emailTextInputLayout = emailTextInputLayout;
        this.loginEmailButton = loginEmailButton;
        this.loginEmailWrapper = loginEmailWrapper;
        this.loginMobileDescription = loginMobileDescription;
        this.loginMobileDivider = loginMobileDivider;
        this.loginMobileSubtitle = loginMobileSubtitle;
        this.loginMobileTitle = loginMobileTitle;
        this.loginWebTitle = loginWebTitle;
        this.logo = logo;
        this.passwordTextField = passwordTextField;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.qrImage = qrImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFastLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout_ attributes on the root element are not turned
        // into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFastLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, even when attaching, so the parent is used
        // only to create layout params and the view is added explicitly below; bind then receives
        // the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_fast_login, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, because addView is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFastLoginBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Labelled block: each lookup records its ID in id before searching, so a break leaves id
        // naming the view that was not found and control falls to the error below.
        missingId: {
            // Lookups run in field order, so if several views are missing, only the first in this
            // order is reported.
            id = R.id.emailTextField;
            AppCompatEditText emailTextField = ViewBindings.findChildViewById(rootView, id);
            if (emailTextField == null) {
                break missingId;
            }

            id = R.id.emailTextInputLayout;
            TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailTextInputLayout == null) {
                break missingId;
            }

            id = R.id.login_email_button;
            AppCompatButton loginEmailButton = ViewBindings.findChildViewById(rootView, id);
            if (loginEmailButton == null) {
                break missingId;
            }

            id = R.id.login_email_wrapper;
            LinearLayoutCompat loginEmailWrapper = ViewBindings.findChildViewById(rootView, id);
            if (loginEmailWrapper == null) {
                break missingId;
            }

            id = R.id.login_mobile_description;
            AppCompatTextView loginMobileDescription = ViewBindings.findChildViewById(rootView, id);
            if (loginMobileDescription == null) {
                break missingId;
            }

            id = R.id.login_mobile_divider;
            LinearLayoutCompat loginMobileDivider = ViewBindings.findChildViewById(rootView, id);
            if (loginMobileDivider == null) {
                break missingId;
            }

            id = R.id.login_mobile_subtitle;
            AppCompatTextView loginMobileSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (loginMobileSubtitle == null) {
                break missingId;
            }

            id = R.id.login_mobile_title;
            AppCompatTextView loginMobileTitle = ViewBindings.findChildViewById(rootView, id);
            if (loginMobileTitle == null) {
                break missingId;
            }

            id = R.id.login_web_title;
            AppCompatTextView loginWebTitle = ViewBindings.findChildViewById(rootView, id);
            if (loginWebTitle == null) {
                break missingId;
            }

            id = R.id.logo;
            AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.passwordTextField;
            AppCompatEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
            if (passwordTextField == null) {
                break missingId;
            }

            id = R.id.passwordTextInputLayout;
            TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordTextInputLayout == null) {
                break missingId;
            }

            id = R.id.qr_image;
            AppCompatImageView qrImage = ViewBindings.findChildViewById(rootView, id);
            if (qrImage == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the cast fails with
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityFastLoginBinding((ConstraintLayout) rootView, emailTextField,
                    emailTextInputLayout, loginEmailButton, loginEmailWrapper, loginMobileDescription,
                    loginMobileDivider, loginMobileSubtitle, loginMobileTitle, loginWebTitle, logo,
                    passwordTextField, passwordTextInputLayout, qrImage);
        }
        // getResourceName yields the full package:type/entry name, so the message shows the
        // missing view's ID in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
