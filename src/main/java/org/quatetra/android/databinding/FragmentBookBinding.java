/*
 * Binding for the fragment_book layout. It exposes the book card, the title and description text
 * views and the books RecyclerView, and keeps the bindable SectionBook model. Static inflate and
 * bind methods create or attach the binding for that layout, with the shorter overloads supplying
 * DataBindingUtil's default component. setBook is implemented by the subclass, which stores the
 * model and schedules a rebind.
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
import androidx.recyclerview.widget.RecyclerView;

import org.quatetra.android.R;
import org.quatetra.android.model.SectionBook;

public abstract class FragmentBookBinding extends ViewDataBinding {
  @NonNull
  public final CardView bookCard;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView recyclerBooks;

  /**
   * Holds the book last given to setBook; it is null before that and is read by getBook.
   */
  @Bindable
  protected SectionBook mBook;

  /**
   * Views come from the subclass in this order: card, title, description, recycler.
   */
  protected FragmentBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView bookCard, TextView bookTitle, TextView description, RecyclerView recyclerBooks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookCard = bookCard;
    this.bookTitle = bookTitle;
    this.description = description;
    this.recyclerBooks = recyclerBooks;
  }

  public abstract void setBook(@Nullable SectionBook book);

  @Nullable
  public SectionBook getBook() {
    return mBook;
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends its layout parameters and the inflated view stays
    // detached.
    return ViewDataBinding.<FragmentBookBinding>inflateInternal(inflater, R.layout.fragment_book, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates fragment_book with no parent view.
    return ViewDataBinding.<FragmentBookBinding>inflateInternal(inflater, R.layout.fragment_book, null, false, component);
  }

  @NonNull
  public static FragmentBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing fragment_book view and casts the binding to this type.
    return (FragmentBookBinding)bind(component, view, R.layout.fragment_book);
  }
}
