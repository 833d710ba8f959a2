/*
 * Pushes an AreaBean onto one TextView inside a LinearLayout: the bean's name becomes the text,
 * and its observable check flag picks the text colour. setModel and changes to model.check set
 * bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits and
 * updates only the parts they cover. Changes to check reach the binding because executeBindings
 * registers that ObservableBoolean as local field 0, whose callbacks arrive through onFieldChange.
 */
package com.zero.myapplication.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zero.myapplication.R;

public class ItemAreaBindingImpl extends ItemAreaBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's two views into the array the private constructor
        // reads: index 0 is the root LinearLayout, index 1 the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, matching the single model.check registration.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies inside both the 0x7 and 0x6 masks, so a full invalidate re-reads
                // the name, the check flag and the colour.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included child bindings, so pending work is judged from this binding's
            // own flags alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1: model
        if (1 == variableId) {
            setModel((com.zero.myapplication.ui.area.AreaBean) variable);
        }
        else {
            // Any other id returns false, so the caller knows that variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.zero.myapplication.ui.area.AreaBean Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x2 falls inside both masks, so a new bean refreshes both text and colour.
            // notifyPropertyChanged(1) then tells listeners on this binding that model changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the model.check observable registered in executeBindings.
            case 0 :
                return onChangeModelCheck((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelCheck(androidx.databinding.ObservableBoolean ModelCheck, int fieldId) {
        // field id 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only bit 0x1 is set, which lies in 0x7 but not in 0x6, so toggling check
                    // recolours the text without re-reading the name.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset under the lock, so a change that arrives during binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zero.myapplication.ui.area.AreaBean model = mModel;
        boolean modelCheckGet = false;
        java.lang.String modelName = null;
        int colorTextColor = 0;
        androidx.databinding.ObservableBoolean modelCheck = null;

        // Runs for any of the three low bits. The text is colorAccent when check is true and black
        // otherwise, so a missing bean or check flag shows black text.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (model != null) {
                        // read model.check
                        modelCheck = model.check;
                    }
                    // Registering on every pass moves the listener to the current bean's
                    // observable. With a null bean or null check it registers null, the old
                    // listener is dropped, and no further check callbacks arrive.
                    updateRegistration(0, modelCheck);


                    if (modelCheck != null) {
                        // read model.check.get()
                        modelCheckGet = modelCheck.get();
                    }
            if((dirtyFlags & 0x7L) != 0) {
                if(modelCheckGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read modelCheckGet ? @color/colorAccent : @color/black
                colorTextColor = modelCheckGet ? getColorFromResource(mboundView1, R.color.colorAccent) : getColorFromResource(mboundView1, R.color.black);
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView1.setTextColor(colorTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.check
        flag 1 (0x2L): model
        flag 2 (0x4L): null
        flag 3 (0x8L): modelCheckGet ? @color/colorAccent : @color/black
        flag 4 (0x10L): modelCheckGet ? @color/colorAccent : @color/black
    flag mapping end*/
}
