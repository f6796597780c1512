/*
 * Fills the same popup_message binding as PopupMessageBindingImpl, using the same view slots,
 * variable ids and flag bits, so both subclasses behave alike for any caller of
 * PopupMessageBinding. Setters store a string, OR in one bit from 0x1 to 0x8, notify listeners
 * with the property id and request a rebind. executeBindings swaps the bits out under the lock and
 * writes each text only when its own bit or the invalidate-all bit 0x10 is present.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.quatetra.android.R;

public class PopupMessageBindingLandImpl extends PopupMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 5 to 7 are resolved from these ids; the root, the three text views and the dismiss
    // button fill slots 0 to 4.
    sViewsWithIds.put(R.id.image_view, 5);
    sViewsWithIds.put(R.id.imageView2, 6);
    sViewsWithIds.put(R.id.join_now_button, 7);
  }
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;

  public PopupMessageBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the slot count, indices 0 to 7, which the private constructor casts one by one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private PopupMessageBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[0]
        );
    this.dismissButton.setTag(null);
    this.layout.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // Requests the first rebind; the all-ones field initializer sets bits but schedules nothing by
    // itself.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags with 0x10 rather than adding to them; that single bit matches all
        // four masks in executeBindings.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ids 10, 11, 20 and 22 are handled, and any other id yields false; a value of the wrong type
    // throws at its String cast.
    boolean variableSet = true;
    // 11: noThanksText, 22: title, 20: supportText, 10: message
    if (11 == variableId) {
      setNoThanksText((String) variable);
    }
    else if (22 == variableId) {
      setTitle((String) variable);
    }
    else if (20 == variableId) {
      setSupportText((String) variable);
    }
    else if (10 == variableId) {
      setMessage((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setNoThanksText(@Nullable String NoThanksText) {
    this.mNoThanksText = NoThanksText;
    // Setting the same string twice still marks the bit and rebinds, because no equality check is
    // made.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }
  public void setSupportText(@Nullable String SupportText) {
    this.mSupportText = SupportText;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  public void setMessage(@Nullable String Message) {
    this.mMessage = Message;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Clearing under the same lock the setters use keeps a bit set during this pass from being
    // wiped before it is seen.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String noThanksText = mNoThanksText;
    String title = mTitle;
    String supportText = mSupportText;
    String message = mMessage;

    // Example: setMessage then setSupportText before a pass leaves 0xC. 0xC & 0x18 and 0xC & 0x14
    // are nonzero, so the message and support text update, while 0xC & 0x11 and 0xC & 0x12 are 0,
    // so the other views stay unchanged.
    if ((dirtyFlags & 0x11L) != 0) {
        TextViewBindingAdapter.setText(this.dismissButton, noThanksText);
    }
    if ((dirtyFlags & 0x12L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView1, title);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView2, message);
    }
    if ((dirtyFlags & 0x14L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView3, supportText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): NoThanksText
      flag 1 (0x2L): Title
      flag 2 (0x4L): SupportText
      flag 3 (0x8L): Message
      flag 4 (0x10L): null
    flag mapping end*/
}
