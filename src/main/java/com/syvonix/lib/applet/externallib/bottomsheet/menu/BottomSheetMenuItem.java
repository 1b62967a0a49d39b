/*
 * Implements MenuItem as a plain holder of values: setters store into fields and return this for
 * chaining, and getters hand them back. Group and order are always 0. Sub menus, action views,
 * action providers and show-as-action are accepted and either ignored or answered with null or
 * false. The click listener, intent, shortcuts and check state are stored for callers; this class
 * does not act on them. BottomSheet's menu reads only the title and the enabled flag.
 */
package com.syvonix.lib.applet.externallib.bottomsheet.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** One entry of a BottomSheet: an id, a title and an optional icon; no sub menu or action view. */
public class BottomSheetMenuItem implements MenuItem {

    /**
     * Used only to resolve resource ids for the title and icon.
     */
    private final Context context;
    private final int id;
    private CharSequence title;
    /**
     * Null until set; getTitleCondensed falls back to title while it is null.
     */
    private CharSequence titleCondensed;
    private Drawable icon;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private boolean checkable;
    private boolean checked;
    /**
     * Items start visible and enabled. BottomSheet copies enabled onto each item's TextView and
     * does not consult visible.
     */
    private boolean visible = true;
    private boolean enabled = true;
    private OnMenuItemClickListener clickListener;

    /**
     * The icon may be null. The id is final and cannot change after construction.
     */
    public BottomSheetMenuItem(Context context, int id, CharSequence title, Drawable icon) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    @Override public int getItemId() { return id; }
    @Override public int getGroupId() { return 0; }
    @Override public int getOrder() { return 0; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * Resolves the string resource once through the context and stores it as a plain CharSequence,
     * so the stored title does not follow a later configuration change.
     */
    @Override public MenuItem setTitle(int title) { return setTitle(context.getString(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { titleCondensed = title; return this; }
    /**
     * With a title of "Share" and no condensed title set, this returns "Share"; after
     * setTitleCondensed("Sh") it returns "Sh".
     */
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
    /**
     * Context.getDrawable resolves with the context's theme and throws Resources.NotFoundException
     * for an unknown id.
     */
    @Override public MenuItem setIcon(int iconRes) { return setIcon(context.getDrawable(iconRes)); }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }
    /**
     * Sets both shortcuts in one call; no modifier keys are kept.
     */
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        alphabeticShortcut = alphaChar;
        return this;
    }
    @Override public MenuItem setNumericShortcut(char numericChar) { numericShortcut = numericChar; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { alphabeticShortcut = alphaChar; return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { clickListener = listener; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    /**
     * Show-as-action is not stored; setShowAsActionFlags likewise returns this unchanged.
     */
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { return this; }
    @Override public MenuItem setActionView(int resId) { return this; }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    @Override public ActionProvider getActionProvider() { return null; }
    /**
     * With no action view, expand and collapse report false, meaning no expansion state changed.
     */
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
