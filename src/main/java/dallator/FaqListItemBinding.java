/*
 * Binds one FAQ list row layout to typed fields for its question, answer, index, forward icon and
 * divider views. inflate creates the row from R.layout.faq_list_item, adds it to a parent if
 * asked, and passes it to bind. bind requires all five child views and throws if one is missing.
 */
package dallator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.syrevel.vpn.free.safety.R;

public final class FaqListItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView forwardIcon;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView questionIndex;

  private FaqListItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView forwardIcon, @NonNull TextView answerText,
      @NonNull TextView questionText, @NonNull TextView questionIndex) {
    this.rootView = rootView;
    this.divider = divider;
    this.forwardIcon = forwardIcon;
    this.answerText = answerText;
    this.questionText = questionText;
    this.questionIndex = questionIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqListItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attachment happens separately so bind gets the
    // row root. A null parent is accepted when attachToParent is false; when it is true, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.faq_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a break leaves id naming the first missing view, which the
    // exception then reports by resource name.
    missingId: {
      id = R.id.divider;
      // The divider is kept as a plain View with no cast, so any view type with this ID satisfies
      // it. The later lookups cast and would throw ClassCastException on a mismatched type.
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_faq_forward;
      AppCompatImageView forwardIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (forwardIcon == null) {
        break missingId;
      }

      id = R.id.tv_faq_answer;
      TextView answerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.tv_faq_question;
      TextView questionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.tv_question_index;
      TextView questionIndex = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (questionIndex == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a LinearLayout.
      return new FaqListItemBinding((LinearLayout) rootView, divider, forwardIcon, answerText,
          questionText, questionIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
