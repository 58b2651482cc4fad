/*
 * Shows the comments for one photo over a dimmed copy of that photo, using navigation arguments
 * for the photo's id, URL and user. onViewCreated binds the views, subscribes to the
 * activity-scoped view model's comment list and requests comments for the photo id. It then shows
 * either the comment input or a register button, depending on whether the view model's data source
 * is ready, and onResume repeats that choice. Tapping the floating button expands it and arms a
 * back callback, so the first back press collapses it instead of leaving. The nested adapter
 * renders each comment as a colored display name followed by its message.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.ralnovik.android.myradar.photos.model.PhotoComment
import com.ralnovik.android.myradar.photos.ui.activity.PhotoRegistrationActivity
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel
import com.ralnovik.android.util.hideKeyboard
import com.ralnovik.android.util.visibleOrGone
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralnovik.android.myradarpro.R.color as ColorRes
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class PhotoCommentFragment : Hilt_PhotoCommentFragment() {
    /**
     * After onViewCreated, recyclerView and commentRecycler refer to the same RecyclerView
     * instance.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var commentRecycler: RecyclerView
    private lateinit var textNoComments: TextView
    private lateinit var backgroundPhoto: ImageView
    private lateinit var textUser: TextView

    private lateinit var commentEditLayout: TextInputLayout
    private lateinit var registerButton: Button
    private lateinit var sendButton: Button
    private lateinit var commentEdit: TextInputEditText
    private lateinit var commentFab: FloatingActionButton

    private val commentAdapter: PhotoCommentAdapter = PhotoCommentAdapter()
    /**
     * Scoped to the hosting activity, so the comment list and data-source state are shared with
     * other fragments of that activity.
     */
    private val viewModel: PhotoBrowseViewModel by activityViewModels()
    private val args: PhotoCommentFragmentArgs by navArgs()

    /**
     * Created with the fragment but registered against viewLifecycleOwner, so it is removed when
     * the view is destroyed; it is enabled only while the floating button is expanded.
     */
    private val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false /* initially disabled */) {
            override fun handleOnBackPressed() {
                // Disabling after collapsing lets the next back press fall through to the default
                // navigation.
                commentFab.isExpanded = false
                isEnabled = false
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragmentPhotoComment, container, false)

    /**
     * Re-checking on every resume lets the input appear after returning from
     * PhotoRegistrationActivity without recreating the view.
     */
    override fun onResume() {
        super.onResume()
        setCommentUiVisible(viewModel.isDataSourceReady())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textNoComments = view.findViewById(ResourceIds.textNoComments)
        backgroundPhoto = view.findViewById(ResourceIds.backgroundPhoto)
        textUser = view.findViewById(ResourceIds.textUser)
        commentRecycler = view.findViewById(ResourceIds.commentRecycler)
        registerButton = view.findViewById(ResourceIds.registerButton)
        commentEditLayout = view.findViewById(ResourceIds.commentEditLayout)
        commentEdit = view.findViewById(ResourceIds.commentEdit)
        sendButton = view.findViewById(ResourceIds.sendButton)
        commentFab = view.findViewById(ResourceIds.commentFab)

        linearLayoutManager = LinearLayoutManager(context)
        recyclerView = commentRecycler.apply {
            layoutManager = linearLayoutManager
            adapter = commentAdapter
        }

        // Each emission replaces the whole list and redraws every row; an empty list shows the
        // no-comments text instead.
        viewModel.comments.observe(viewLifecycleOwner) { comments ->
            textNoComments.visibility = (comments.isEmpty()).visibleOrGone()
            commentAdapter.comments = comments
            commentAdapter.notifyDataSetChanged()
        }

        viewModel.getComments(args.photoId)

        setCommentUiVisible(viewModel.isDataSourceReady())

        commentFab.setOnClickListener {
            // The callback is armed together with the expansion so that a back press collapses the
            // button first.
            backCallback.isEnabled = true
            commentFab.isExpanded = true
        }

        registerButton.setOnClickListener {
            startActivity(Intent(activity, PhotoRegistrationActivity::class.java))
        }

        sendButton.setOnClickListener { sendComment() }

        commentEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // The send button is enabled only while the field holds at least one
                    // character; this runs only after the text changes.
                    sendButton.isEnabled = editable != null && editable.isNotEmpty()
                }
            }
        )

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        // dim the background photo to 50%
        val matrix = ColorMatrix()
        // Multiplies red, green, blue and alpha by 0.5, so a channel value of 200 becomes 100 and
        // the image is also half transparent.
        matrix.setScale(0.5f, 0.5f, 0.5f, 0.5f)
        val filter = ColorMatrixColorFilter(matrix)
        backgroundPhoto.colorFilter = filter

        // Coil loads asynchronously into the view, and the color filter set above applies to
        // whatever drawable arrives.
        backgroundPhoto.context.imageLoader.enqueue(
            ImageRequest.Builder(backgroundPhoto.context)
                .data(args.photoUrl)
                .target(backgroundPhoto)
                .build()
        )

        textUser.text = args.photoUser
    }

    // if the comment text field isn't empty, post it,
    // clear the text and return true
    // else return false
    private fun sendComment(): Boolean {
        // Null or empty text returns false without posting, but whitespace-only text such as "  "
        // is not empty and is posted.
        if (!commentEdit.text.isNullOrEmpty()) {
            viewModel.postComment(args.photoId, commentEdit.text.toString())
            // clear edit text
            commentEdit.text?.clear()
            // hide the keyboard
            commentEdit.clearFocus()
            commentEdit.hideKeyboard()
            // collapse the comment fab
            commentFab.isExpanded = false
            // Keeps the callback in step with the collapsed button; left enabled, the next back
            // press would be swallowed.
            backCallback.isEnabled = false

            return true
        }
        return false
    }

    /**
     * The input layout and the send button always share one visibility, and the register button
     * always takes the opposite one.
     */
    private fun setCommentUiVisible(show: Boolean) {
        commentEditLayout.visibility = show.visibleOrGone()
        registerButton.visibility = (!show).visibleOrGone()
        sendButton.visibility = show.visibleOrGone()
    }

    inner class PhotoCommentAdapter : RecyclerView.Adapter<PhotoCommentAdapter.CommentViewHolder>() {
        var comments: List<PhotoComment> = listOf()

        // message user color
        private val commentUserColorSpan by lazy {
            ContextCompat.getColor(
                requireContext(),
                ColorRes.commentUser
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
            // Rows are built in code: a FrameLayout with 8 pixels of top padding (raw pixels, not
            // dp) wrapping a TextView at 16sp.
            val rowView = FrameLayout(context!!)
            rowView.setPadding(0, 8, 0, 0)
            val textView = TextView(context)
            textView.textSize = 16.0f
            rowView.addView(textView)
            // hold a reference so that we don't need to do findViewById later
            return CommentViewHolder(rowView, textView)
        }

        override fun getItemCount(): Int =
            comments.size

        override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
            val comment = comments[position]
            val tv = holder.textView

            val sb = SpannableStringBuilder()

            // display name with color
            val span = ForegroundColorSpan(commentUserColorSpan)
            // start is 0 because the builder is fresh. For displayName "Ann" the span covers 0..3,
            // and INCLUSIVE_EXCLUSIVE keeps text appended at the end, such as the two spaces and
            // the message, uncolored.
            val start = sb.length
            sb.append(comment.displayName)
            sb.setSpan(span, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            sb.append("  ")
            sb.append(comment.message)

            // Wraps the builder in an immutable spanned copy before handing it to the TextView.
            tv.text = SpannedString(sb)
        }

        /**
         * The holder keeps the TextView so binding needs no view lookup; layout is only passed to
         * the base ViewHolder.
         */
        inner class CommentViewHolder(
            private val layout: FrameLayout,
            val textView: TextView
        ) : RecyclerView.ViewHolder(layout)
    }
}
