/*
 * Holds the two text views of a book row layout and its bindable position string and ParshaModel.
 * The inflate and bind methods build the binding for R.layout.book_row, while the setters left to
 * subclasses are what push new values into the views; the getters return the stored fields.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;
import org.quatetra.android.model.ParshaModel;

public abstract class BookRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView positionTextView;

  /**
   * Shown as-is in positionTextView; a null value clears it.
   */
  @Bindable
  protected String mPosition;

  /**
   * Only its title is used, shown in bookTitle.
   */
  @Bindable
  protected ParshaModel mParsha;

  /**
   * Argument order here must match the subclass call, since both views have the same type.
   */
  protected BookRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bookTitle, TextView positionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookTitle = bookTitle;
    this.positionTextView = positionTextView;
  }

  /**
   * Use this setter rather than the field so that a rebind is scheduled.
   */
  public abstract void setPosition(@Nullable String position);

  @Nullable
  public String getPosition() {
    return mPosition;
  }

  public abstract void setParsha(@Nullable ParshaModel parsha);

  @Nullable
  public ParshaModel getParsha() {
    return mParsha;
  }

  @NonNull
  public static BookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates book_row into root when attachToRoot is true and returns its binding.
    return ViewDataBinding.<BookRowBinding>inflateInternal(inflater, R.layout.book_row, root, attachToRoot, component);
  }

  @NonNull
  public static BookRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BookRowBinding>inflateInternal(inflater, R.layout.book_row, null, false, component);
  }

  /**
   * Wraps an existing book_row view with the default component.
   */
  public static BookRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (BookRowBinding)bind(component, view, R.layout.book_row);
  }
}
