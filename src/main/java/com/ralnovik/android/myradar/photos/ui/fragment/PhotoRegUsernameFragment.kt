/*
 * Asks for a username during photo registration and passes any non-blank value to
 * viewModel.setUsername, observing the returned result against viewLifecycleOwner. doOnViewCreated
 * assigns the lateinit views, then wires the keyboard send action, a text watcher and both buttons
 * before showing the idle state. Only a failed result is handled here: it shows the generic error.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.ralnovik.android.myradar.R
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhotoRegUsernameFragment : Hilt_PhotoRegUsernameFragment() {
    /**
     * Resolved lazily through getString, so the first read happens inside submitUsername or its
     * observer, after the fragment is attached.
     */
    private val wrongUsernameString by lazy { getString(R.string.RegisterUserErrorWrongUserName) }
    private val genericErrorString by lazy { getString(R.string.GenericError) }

    private lateinit var btnSend: Button
    private lateinit var btnCancel: Button
    private lateinit var etUsername: EditText
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var tvError: TextView
    private lateinit var pb: ProgressBar

    override val layoutId: Int = R.layout.fragment_photo_reg_username

    override fun doOnViewCreated(view: View) {
        btnSend = view.findViewById(R.id.b_pr_username_send)
        btnCancel = view.findViewById(R.id.b_pr_username_cancel)
        etUsername = view.findViewById(R.id.et_pr_username)
        textInputLayout = view.findViewById(R.id.til_pr_username)
        tvError = view.findViewById(R.id.tv_pr_username_error)
        pb = view.findViewById(R.id.pb_pr_username)

        // A non-blank username consumes the keyboard send action (true); a blank one returns
        // false, and any other action is not consumed.
        etUsername.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    submitUsername(v.text.toString())
                }
                else -> false
            }
        }

        etUsername.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Any non-blank text enables send; no format check is applied to usernames.
                btnSend.isEnabled = editable.toString().isNotBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        btnSend.isEnabled = false

        btnSend.setOnClickListener {
            submitUsername(etUsername.text.toString())
        }

        btnCancel.setOnClickListener {
            viewModel.clearRegistration()
        }

        showIdleState()
    }

    /**
     * Whitespace-only input such as "   " counts as blank, so it gets the field error and no
     * request is sent.
     */
    private fun submitUsername(username: String): Boolean = if (username.isNotBlank()) {
        showLoadingState()
        viewModel.setUsername(username).observe(viewLifecycleOwner) {
            // Only the failure case updates the UI; any other result leaves the current state
            // unchanged.
            if (it.isFailure) {
                showError(genericErrorString)
            }
        }
        true
    } else {
        textInputLayout.error = wrongUsernameString
        false
    }

    /**
     * Send is disabled even if text remains, so the user must edit the field before the watcher
     * re-enables it.
     */
    private fun showError(errorString: String) {
        btnSend.isEnabled = false
        btnCancel.isEnabled = true
        etUsername.isEnabled = true
        textInputLayout.error = null
        tvError.visibility = View.VISIBLE
        tvError.text = errorString
        pb.visibility = View.GONE
    }

    /**
     * Disables input and both buttons while the request is pending, so only one submission runs at
     * a time.
     */
    private fun showLoadingState() {
        btnSend.isEnabled = false
        btnCancel.isEnabled = false
        etUsername.isEnabled = false
        textInputLayout.error = null
        tvError.visibility = View.GONE
        pb.visibility = View.VISIBLE
    }

    /**
     * The field and cancel are usable, send stays off until the watcher sees non-blank text, and
     * any field error is cleared.
     */
    private fun showIdleState() {
        btnSend.isEnabled = false
        btnCancel.isEnabled = true
        etUsername.isEnabled = true
        textInputLayout.error = null
        tvError.visibility = View.GONE
        pb.visibility = View.GONE
    }
}
