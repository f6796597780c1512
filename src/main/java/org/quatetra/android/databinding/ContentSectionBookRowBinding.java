/*
 * Binding for the content_section_book_row layout. It exposes the section's books RecyclerView and
 * title TextView, and keeps the bindable ContentSectionBook model. Instances come from the static
 * inflate or bind methods, and the overloads without a component pass DataBindingUtil's default
 * component to the deprecated overloads that take one. The subclass implements setSection to store
 * the model and schedule a rebind.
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
import androidx.recyclerview.widget.RecyclerView;

import org.quatetra.android.R;
import org.quatetra.android.model.ContentSectionBook;

public abstract class ContentSectionBookRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerBooks;

  @NonNull
  public final TextView sectionTitle;

  /**
   * Holds the model last given to setSection; it is null until then and is returned by getSection.
   */
  @Bindable
  protected ContentSectionBook mSection;

  /**
   * The subclass passes the views in this exact order, recycler first and title second.
   */
  protected ContentSectionBookRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerBooks, TextView sectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerBooks = recyclerBooks;
    this.sectionTitle = sectionTitle;
  }

  public abstract void setSection(@Nullable ContentSectionBook section);

  @Nullable
  public ContentSectionBook getSection() {
    return mSection;
  }

  @NonNull
  public static ContentSectionBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentSectionBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root or only uses root for its
    // layout parameters.
    return ViewDataBinding.<ContentSectionBookRowBinding>inflateInternal(inflater, R.layout.content_section_book_row, root, attachToRoot, component);
  }

  @NonNull
  public static ContentSectionBookRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentSectionBookRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return ViewDataBinding.<ContentSectionBookRowBinding>inflateInternal(inflater, R.layout.content_section_book_row, null, false, component);
  }

  @NonNull
  public static ContentSectionBookRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentSectionBookRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from content_section_book_row and casts the result to this
    // type.
    return (ContentSectionBookRowBinding)bind(component, view, R.layout.content_section_book_row);
  }
}
