/*
 * Declares the card and title handles and the bindable SectionBook for the section_book_row
 * layout, with static factories that create a binding from that layout. The overloads without a
 * component pass the default component to the deprecated ones, which inflate
 * R.layout.section_book_row through ViewDataBinding and cast the result; bind wraps an existing
 * view from that layout. A subclass implements setBook and the view updates, while getBook returns
 * whatever was last stored.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;
import org.quatetra.android.model.SectionBook;

public abstract class SectionBookRowBinding extends ViewDataBinding {
  @NonNull
  public final CardView bookCard;

  @NonNull
  public final TextView playlistTitle;

  /**
   * Set only by the subclass's setBook; null is allowed.
   */
  @Bindable
  protected SectionBook mBook;

  protected SectionBookRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView bookCard, TextView playlistTitle) {
    // The subclass passes 0 here because the book is not observed for field changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.bookCard = bookCard;
    this.playlistTitle = playlistTitle;
  }

  public abstract void setBook(@Nullable SectionBook book);

  @Nullable
  public SectionBook getBook() {
    return mBook;
  }

  @NonNull
  public static SectionBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SectionBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SectionBookRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_book_row, root, attachToRoot, component);
  }

  @NonNull
  public static SectionBookRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SectionBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the row gets no container layout parameters and is not attached.
    return (SectionBookRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_book_row, null, false, component);
  }

  public static SectionBookRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionBookRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from section_book_row; the result is cast to this type.
    return (SectionBookRowBinding)bind(component, view, R.layout.section_book_row);
  }
}
