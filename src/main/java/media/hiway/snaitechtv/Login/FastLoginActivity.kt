/*
 * Runs a login screen with two paths: a QR code shown on screen, and an email and password form.
 * onCreate binds the views and text watchers, then has the presenter read the launch extras and
 * produce the QR code. Lifecycle calls are passed on to the presenter. The presenter calls back
 * through the View methods to show the loading dialog, errors and the code string, which
 * createQRCODE turns into a bitmap sized from the display.
 */
package media.hiway.snaitechtv.Login

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.google.zxing.WriterException

import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.R

import org.apache.commons.validator.routines.EmailValidator

/**
 * Plays the View role in the login contract: it draws the screen and forwards input, and the
 * presenter makes every decision.
 */
class FastLoginActivity : BaseActivity(), LoginContracts.View {
    var qrImage: AppCompatImageView? = null

    var emailTextField: AppCompatEditText? = null

    var passwordTextField: AppCompatEditText? = null

    var loginButton: AppCompatButton? = null
    private val TAG = "FastLoginActivity"

    /**
     * Created with the activity object, before onCreate, so the presenter holds this view from the
     * start; after onDestroy nulls it, every presenter?. call here does nothing.
     */
    override var presenter: LoginContracts.Presenter? = FastLoginPresenter(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_login)
        bindControls()
        textChangeWatch()
        // The extras may be null, and the presenter then skips reading firstTime and error.
        presenter?.onCreate(intent.extras)
        presenter?.showQRCode()
    }


    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        // The presenter is told first, while it can still reach this view, and only then is the
        // reference dropped.
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }

    private fun bindControls() {
        qrImage = findViewById(R.id.qr_image)
        emailTextField = findViewById(R.id.emailTextField)
        passwordTextField = findViewById(R.id.passwordTextField)
        loginButton = findViewById<AppCompatButton>(R.id.login_email_button)
        loginButton?.setOnClickListener{
            // Debounce: if a tap is accepted at 5000 ms, a tap at 5600 ms is ignored (600 < 1000)
            // and one at 6100 ms goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            // If the field reference is null, toString on the null text gives the four letters
            // null.
            var mail = emailTextField?.text.toString()

            var validator = EmailValidator.getInstance()
            // Input that is not a full address is treated as a username: abc becomes abc with the
            // fixed domain suffix, while a valid address is sent unchanged.
            if (!validator.isValid(mail)) {
                mail+="@users.example"
            }

            presenter?.loginUserWith(mail, passwordTextField?.text.toString())
        }
        // Starts enabled; the watchers only re-check it after either field changes.
        loginButton?.isEnabled = true
        passwordTextField?.setOnEditorActionListener { v, actionId, event ->
            Log.d(TAG, "passwordTextField event $event | v $v | actionId $actionId ")
            var handled = false
            // Done moves focus to the login button; any other key-up event moves it back to the
            // email field.
            if (event != null && actionId == EditorInfo.IME_ACTION_DONE) {
                loginButton?.requestFocus()
                handled = true
            } else if (event != null && event.action == KeyEvent.ACTION_UP) {
                emailTextField?.requestFocus()
                handled = true
            }
            // Returning true consumes the action, so the default editor handling does not also
            // run.
            handled
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Returns false without calling super, so no search UI is opened from this screen.
     */
    override fun onSearchRequested(): Boolean {
        Log.d(TAG, "onSearchRequested() ")
        return false
    }

    override fun showGettingUser() {
        loadingDialogShow()
    }

    /**
     * Hides the dialog opened by showGettingUser before showing the error.
     */
    override fun showUserFailedToAuth(errorString: String?) {
        loadingDialogHide()
        Log.d(TAG, "errorString $errorString")
        showErrorDialog(errorString)
    }


    override fun showRecoveryPasswordError(error: String) {
        loadingDialogHide()
        showErrorDialog(error)
    }

    /**
     * Only closes the loading dialog; the success text is not displayed.
     */
    override fun showRecoveryPasswordCompleted(succesString: String) {
        loadingDialogHide()
    }

    override fun showQRCode(qrcode: String) {
        createQRCODE(qrcode)
        Log.i(TAG, "showQRCode $qrcode" )
    }

    // MARK: Private
    private fun textChangeWatch() {
        emailTextField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button is enabled only when validateForm returns true; a null presenter
                // counts as invalid because of the == true check.
                loginButton?.isEnabled = (presenter?.validateForm(emailTextField?.text.toString(), passwordTextField?.text.toString()) == true)
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
        passwordTextField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                loginButton?.isEnabled = (presenter?.validateForm(emailTextField?.text.toString(), passwordTextField?.text.toString()) == true)
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    /**
     * Elapsed-realtime time of the last accepted login tap; the starting 0 lets the first tap
     * through.
     */
    private var mLastClickTime: Long = 0

    private fun createQRCODE(code : String){
        //region getting display size
        val manager = getSystemService(WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val point = Point()
        display.getSize(point)

        val width = point.x
        val height = point.y
        var smallerDimension = if (width < height) width else height
        // Integer math: a 1920x1080 display gives 1080 * 3 / 4 = 810 pixels for the square code.
        smallerDimension = smallerDimension * 3 / 4
        //endregion


        val qrgEncoder = QRGEncoder(code, null, QRGContents.Type.TEXT, smallerDimension)
        qrgEncoder.colorBlack = Color.BLACK
        qrgEncoder.colorWhite = Color.WHITE

        // If encoding throws, the error is only logged and the image view keeps its earlier
        // content.
        try {
            val bitmap = qrgEncoder.bitmap
            Log.i(TAG, "createQRCODE $code")
            qrImage?.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            Log.v(TAG, e.toString())
        }
    }

}
