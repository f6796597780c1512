/*
 * Binds a HeroModel to the home screen layout. The constructor collects the layout's views into a
 * slot array and passes the typed views to FragmentHomeBinding. It then marks every binding dirty.
 * setHero records the change as a bit in mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits under the instance lock, then pushes the hero's title and foreground
 * image URL into their views. Flags set after that take-and-clear step stay set for the next pass.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    /**
     * No included sub-layouts, so mapBindings has only the ids below and the tagged views to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 to 9 of the bindings array. Slots 0 to 2 (root, image, hero title)
     * are not listed; they are the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
        sViewsWithIds.put(R.id.layout, 4);
        sViewsWithIds.put(R.id.textView, 5);
        sViewsWithIds.put(R.id.heroButton, 6);
        sViewsWithIds.put(R.id.section_recycler, 7);
        sViewsWithIds.put(R.id.books_recycler, 8);
        sViewsWithIds.put(R.id.loading, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the highest slot, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false. The casts must match the view types in the layout and
        // follow the superclass parameter order; a wrong type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags that were used to locate these views while mapping.
        this.heroTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings fill the title and image even if setHero is never
        // called; with no hero both receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x2 is the invalidate-all bit, and the 0x3 mask in
        // executeBindings includes it, so every binding runs.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left set means a pass is still owed; executeBindings resets the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller learns the variable is not in this layout. An
        // object of the wrong type for id 9 throws ClassCastException.
        boolean variableSet = true;
        // 9: hero
        if (9 == variableId) {
            setHero((org.quatetra.android.model.HeroModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHero(@Nullable org.quatetra.android.model.HeroModel Hero) {
        // The field is written before the flag is set, so the pass that the flag triggers reads
        // the new hero.
        this.mHero = Hero;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Views change later, in executeBindings, not during this call.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen under one lock, so a setHero that arrives afterward leaves its
        // bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mHero once, so both getters below query the same object even if setHero runs
        // meanwhile.
        org.quatetra.android.model.HeroModel hero = mHero;
        // localize variables for thread safety
        // hero != null
        boolean heroJavaLangObjectNull = false;
        // hero.getHeroForegroundImage()
        java.lang.String heroHeroForegroundImage = null;
        // hero.getTitle()
        java.lang.String heroTitle = null;

        // Mask 0x3 is the hero bit 0x1 plus the invalidate bit 0x2. Example: after only setHero,
        // 0x1 & 0x3 = 0x1, so this block runs.
        if ((dirtyFlags & 0x3L) != 0) {

                heroJavaLangObjectNull = (hero) != (null);
                // A null hero leaves both strings null, so the views are cleared rather than
                // keeping stale text and image.
                if (heroJavaLangObjectNull) {


                    heroHeroForegroundImage = hero.getHeroForegroundImage();
                    heroTitle = hero.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heroTitle, heroTitle);
            org.quatetra.android.extensions.ImageBindingAdapter.setImageUrl(this.mboundView1, heroHeroForegroundImage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hero
        flag 1 (0x2L): null
    flag mapping end*/
}
