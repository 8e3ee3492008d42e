/*
 * Gives typed access to every view of the layout inflated from LayoutIds.settings: a LinearLayout
 * root holding LinearLayout and ConstraintLayout containers, many TextViews, four Switches, a
 * CustomActionBar, a NestedScrollView and a FrameLayout. inflateWithParent inflates the tree,
 * attaches it to parent when asked, and hands the root to bind; inflate makes the same call with
 * no parent. bind searches the children in two phases: thirty-two ViewIds lookups nested one
 * inside the next, then fifteen R.id lookups inside a labeled block. It either builds the binding
 * from all of them or throws a NullPointerException whose message names the id that came back
 * null.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import com.dormedex.app.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dormedex.app.base.CustomActionBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Views of the settings layout: 47 children plus the LinearLayout root, all found once by bind and
 * kept in final fields. The field order matches both the constructor and the lookup order in bind.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * The root handed to bind and returned by getRoot; only this field refers to it, unlike
     * SwipeListBinding, where the root also fills emptyContainer.
     */
    public final LinearLayout rootView;
    /**
     * The first id bind searches, so a view from a layout that lacks it reports headerText and
     * nothing else is searched, even if the other forty-six children are absent too.
     */
    public final TextView headerText;
    /**
     * The first and second groups are each held as three references, a LinearLayout plus a label
     * TextView plus a value TextView. bind finds every one of them by its own id; the label and
     * value are not reached through the row field.
     */
    public final LinearLayout firstRow;
    public final TextView firstLabel;
    public final TextView firstValue;
    public final LinearLayout secondRow;
    public final TextView secondLabel;
    public final TextView secondValue;
    /**
     * Filled from the lookup of ViewIds.topBar, the constant TagSelectBinding casts to
     * ConstraintLayout; in this layout the view under that id has to be a CustomActionBar or a
     * subclass of it for the cast in bind to pass.
     */
    public final CustomActionBar actionBar;
    /**
     * thirdLabel and thirdValue have no container field of their own, unlike the first, second and
     * fourth groups; bind searches them right after actionBar.
     */
    public final TextView thirdLabel;
    public final TextView thirdValue;
    /**
     * The fourth group has a row and a label field but no value field, unlike the first two; the
     * switch fields follow it directly.
     */
    public final LinearLayout fourthRow;
    public final TextView fourthLabel;
    /**
     * Typed as android.widget.Switch. SwitchCompat and the material switch do not extend that
     * class, so a layout that swapped this view for one of them would fail the cast in bind with
     * ClassCastException. The same holds for every Switch field below, including the two in the
     * R.id group.
     */
    public final Switch firstSwitch;
    public final ConstraintLayout switchRowOne;
    public final Switch secondSwitch;
    public final TextView switchLabelTwo;
    /**
     * Filled from ViewIds.settingsScrollView; TagSelectBinding searches its own tagScrollView
     * constant for its NestedScrollView, so each binding reads a different constant.
     */
    public final NestedScrollView scrollView;
    public final TextView sectionOne;
    public final TextView sectionTwo;
    public final TextView sectionThree;
    /**
     * A LinearLayout, although sectionOne to sectionThree are TextViews; the names follow one
     * pattern but the types do not, so the declared type here is what bind casts to and what the
     * layout has to provide.
     */
    public final LinearLayout sectionFour;
    public final TextView sectionFourText;
    public final TextView sectionFiveText;
    /**
     * The label and container order differs among the three ConstraintLayout rows: rowFive comes
     * before rowFiveLabel, but rowSixLabel and rowSevenLabel come before rowSix and rowSeven. The
     * lookups in bind use the same order, so when both parts of a row are missing, the message
     * names whichever of the pair is searched first.
     */
    public final ConstraintLayout rowFive;
    public final TextView rowFiveLabel;
    public final TextView rowSixLabel;
    public final ConstraintLayout rowSix;
    public final TextView rowSevenLabel;
    public final ConstraintLayout rowSeven;
    public final TextView rowEightLabel;
    public final TextView rowEightValue;
    /**
     * The FrameLayout is the last field found through ViewIds; it sits where bind switches from
     * the nested phase to the labeled block.
     */
    public final FrameLayout frameContainer;
    /**
     * This and the fourteen fields after it are found through R.id constants in the labeled block
     * of bind, whereas every child field above is found through ViewIds.
     */
    public final Switch notificationSwitch;
    public final Switch autoPlaySwitch;
    /**
     * theme, tone and version are LinearLayout containers, with the TextViews themeText and
     * fifthLabel among them in field order; each is searched by its own id, so the text views are
     * not located through the containers.
     */
    public final LinearLayout theme;
    public final TextView themeText;
    public final LinearLayout tone;
    public final TextView fifthLabel;
    public final LinearLayout version;
    /**
     * The eight TextViews from setAccount to logout are found one after another at the end of
     * bind; this class holds the references and sets no listeners or text on them.
     */
    public final TextView setAccount;
    public final TextView setPassword;
    public final TextView complaintFeedback;
    public final TextView dataManagement;
    public final TextView community;
    public final TextView about;
    public final TextView shareDormeDex;
    public final TextView logout;

    /**
     * Takes all forty-eight references by position and assigns them without any check. Many
     * neighbouring parameters share a type, such as firstLabel and firstValue or the eight
     * trailing TextViews, so swapping two arguments in the call from bind still compiles and binds
     * the wrong views to those fields. Only the call in bind guarantees non-null arguments; a
     * direct caller has to supply them itself.
     */
    public SettingsBinding(LinearLayout rootView, TextView headerText, LinearLayout firstRow, TextView firstLabel, TextView firstValue, LinearLayout secondRow, TextView secondLabel, TextView secondValue, CustomActionBar actionBar, TextView thirdLabel, TextView thirdValue, LinearLayout fourthRow, TextView fourthLabel, Switch firstSwitch, ConstraintLayout switchRowOne, Switch secondSwitch, TextView switchLabelTwo, NestedScrollView scrollView, TextView sectionOne, TextView sectionTwo, TextView sectionThree, LinearLayout sectionFour, TextView sectionFourText, TextView sectionFiveText, ConstraintLayout rowFive, TextView rowFiveLabel, TextView rowSixLabel, ConstraintLayout rowSix, TextView rowSevenLabel, ConstraintLayout rowSeven, TextView rowEightLabel, TextView rowEightValue, FrameLayout frameContainer, Switch notificationSwitch, Switch autoPlaySwitch, LinearLayout theme, TextView themeText, LinearLayout tone, TextView fifthLabel, LinearLayout version, TextView setAccount, TextView setPassword, TextView complaintFeedback, TextView dataManagement, TextView community, TextView about, TextView shareDormeDex, TextView logout) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.firstRow = firstRow;
        this.firstLabel = firstLabel;
        this.firstValue = firstValue;
        this.secondRow = secondRow;
        this.secondLabel = secondLabel;
        this.secondValue = secondValue;
        this.actionBar = actionBar;
        this.thirdLabel = thirdLabel;
        this.thirdValue = thirdValue;
        this.fourthRow = fourthRow;
        this.fourthLabel = fourthLabel;
        this.firstSwitch = firstSwitch;
        this.switchRowOne = switchRowOne;
        this.secondSwitch = secondSwitch;
        this.switchLabelTwo = switchLabelTwo;
        this.scrollView = scrollView;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.sectionFourText = sectionFourText;
        this.sectionFiveText = sectionFiveText;
        this.rowFive = rowFive;
        this.rowFiveLabel = rowFiveLabel;
        this.rowSixLabel = rowSixLabel;
        this.rowSix = rowSix;
        this.rowSevenLabel = rowSevenLabel;
        this.rowSeven = rowSeven;
        this.rowEightLabel = rowEightLabel;
        this.rowEightValue = rowEightValue;
        this.frameContainer = frameContainer;
        this.notificationSwitch = notificationSwitch;
        this.autoPlaySwitch = autoPlaySwitch;
        this.theme = theme;
        this.themeText = themeText;
        this.tone = tone;
        this.fifthLabel = fifthLabel;
        this.version = version;
        this.setAccount = setAccount;
        this.setPassword = setPassword;
        this.complaintFeedback = complaintFeedback;
        this.dataManagement = dataManagement;
        this.community = community;
        this.about = about;
        this.shareDormeDex = shareDormeDex;
        this.logout = logout;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Checks the 47 children in field order and stops at the first one that findChildViewById
     * returns as null. A layout missing several views reports only the earliest one in this list;
     * once that is restored, the next one surfaces. A child of another widget type fails its cast
     * with ClassCastException rather than raising this error.
     */
    public static SettingsBinding bind(View view) {
        // i always holds the id of the last lookup, so the error names the missing view
        int i = ViewIds.headerText;
        // Each lookup below sits inside the null check of the one before, so a null at any depth
        // skips every later lookup, including the whole labeled block, and leaves through the
        // closing braces straight to the throw at the end. A non-null result only moves the search
        // one level deeper.
        TextView headerText = (TextView) ViewBindings.findChildViewById(view, i);
        if (headerText != null) {
            i = ViewIds.firstRow;
            LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (firstRow != null) {
                i = ViewIds.firstLabel;
                TextView firstLabel = (TextView) ViewBindings.findChildViewById(view, i);
                if (firstLabel != null) {
                    i = ViewIds.firstValue;
                    // firstLabel and firstValue are both TextViews, so the compiler cannot tell
                    // them apart; swapping their two ids here would bind each field to the other's
                    // view without any error.
                    TextView firstValue = (TextView) ViewBindings.findChildViewById(view, i);
                    if (firstValue != null) {
                        i = ViewIds.secondRow;
                        LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (secondRow != null) {
                            i = ViewIds.secondLabel;
                            TextView secondLabel = (TextView) ViewBindings.findChildViewById(view, i);
                            if (secondLabel != null) {
                                i = ViewIds.secondValue;
                                TextView secondValue = (TextView) ViewBindings.findChildViewById(view, i);
                                if (secondValue != null) {
                                    i = ViewIds.topBar;
                                    CustomActionBar actionBar = (CustomActionBar) ViewBindings.findChildViewById(view, i);
                                    if (actionBar != null) {
                                        i = ViewIds.thirdLabel;
                                        TextView thirdLabel = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (thirdLabel != null) {
                                            i = ViewIds.thirdValue;
                                            TextView thirdValue = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (thirdValue != null) {
                                                i = ViewIds.fourthRow;
                                                LinearLayout fourthRow = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (fourthRow != null) {
                                                    i = ViewIds.fourthLabel;
                                                    TextView fourthLabel = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (fourthLabel != null) {
                                                        i = ViewIds.firstSwitch;
                                                        Switch firstSwitch = (Switch) ViewBindings.findChildViewById(view, i);
                                                        if (firstSwitch != null) {
                                                            i = ViewIds.switchRowOne;
                                                            ConstraintLayout switchRowOne = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                            if (switchRowOne != null) {
                                                                i = ViewIds.secondSwitch;
                                                                Switch secondSwitch = (Switch) ViewBindings.findChildViewById(view, i);
                                                                if (secondSwitch != null) {
                                                                    i = ViewIds.switchLabelTwo;
                                                                    TextView switchLabelTwo = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (switchLabelTwo != null) {
                                                                        i = ViewIds.settingsScrollView;
                                                                        // The NestedScrollView is the seventeenth lookup.
                                                                        // When it and a later child are both missing, this
                                                                        // lookup order, not the scroll view's place in the
                                                                        // view tree, decides that its id is the one
                                                                        // reported.
                                                                        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                                                                        if (scrollView != null) {
                                                                            i = ViewIds.sectionOne;
                                                                            // sectionOne opens a run of six section lookups;
                                                                            // sectionFour in the middle of the run is the only
                                                                            // one cast to LinearLayout.
                                                                            TextView sectionOne = (TextView) ViewBindings.findChildViewById(view, i);
                                                                            if (sectionOne != null) {
                                                                                i = ViewIds.sectionTwo;
                                                                                TextView sectionTwo = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                if (sectionTwo != null) {
                                                                                    i = ViewIds.sectionThree;
                                                                                    TextView sectionThree = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (sectionThree != null) {
                                                                                        i = ViewIds.sectionFour;
                                                                                        LinearLayout sectionFour = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                        if (sectionFour != null) {
                                                                                            i = ViewIds.sectionFourText;
                                                                                            // sectionFourText is searched right after
                                                                                            // sectionFour, but by its own id and not through
                                                                                            // that container.
                                                                                            TextView sectionFourText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                            if (sectionFourText != null) {
                                                                                                i = ViewIds.sectionFiveText;
                                                                                                // sectionFiveText has no container field of its own,
                                                                                                // unlike sectionFourText with sectionFour.
                                                                                                TextView sectionFiveText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                if (sectionFiveText != null) {
                                                                                                    i = ViewIds.rowFive;
                                                                                                    ConstraintLayout rowFive = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                                                    if (rowFive != null) {
                                                                                                        i = ViewIds.rowFiveLabel;
                                                                                                        TextView rowFiveLabel = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (rowFiveLabel != null) {
                                                                                                            i = ViewIds.rowSixLabel;
                                                                                                            TextView rowSixLabel = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (rowSixLabel != null) {
                                                                                                                i = ViewIds.rowSix;
                                                                                                                // Example: with both rowSixLabel and rowSix absent,
                                                                                                                // i equals ViewIds.rowSixLabel when the throw runs,
                                                                                                                // because the label is searched first.
                                                                                                                ConstraintLayout rowSix = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                if (rowSix != null) {
                                                                                                                    i = ViewIds.rowSevenLabel;
                                                                                                                    TextView rowSevenLabel = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (rowSevenLabel != null) {
                                                                                                                        i = ViewIds.rowSeven;
                                                                                                                        ConstraintLayout rowSeven = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (rowSeven != null) {
                                                                                                                            i = ViewIds.rowEightLabel;
                                                                                                                            // rowEightLabel and rowEightValue have no container
                                                                                                                            // field, unlike rows five to seven, and they are the
                                                                                                                            // final pair of the nested phase before
                                                                                                                            // frameContainer.
                                                                                                                            TextView rowEightLabel = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                            if (rowEightLabel != null) {
                                                                                                                                i = ViewIds.rowEightValue;
                                                                                                                                TextView rowEightValue = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (rowEightValue != null) {
                                                                                                                                    // frameContainer is the last nested lookup, so a layout
                                                                                                                                    // missing only this view still runs all 31 earlier
                                                                                                                                    // lookups before failing.
                                                                                                                                    i = ViewIds.frameContainer;
                                                                                                                                    FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                    // With frameContainer found, all thirty-two ViewIds
                                                                                                                                    // lookups have passed; the remaining checks use the
                                                                                                                                    // labeled block, so no further nesting is added
                                                                                                                                    // however many views follow.
                                                                                                                                    if (frameContainer != null) {
                                                                                                                                        // The root is cast only here, after every child is
                                                                                                                                        // found. A root that is not a LinearLayout throws
                                                                                                                                        // ClassCastException.
                                                                                                                                        // The rows SettingActivity reads are looked up flat: a missing one breaks out to the throw
                                                                                                                                        // below with its id in i.
                                                                                                                                        missing: {
                                                                                                                                            i = R.id.notificationSwitch;
                                                                                                                                            // Explicit casts are kept in this block, although
                                                                                                                                            // findChildViewById is generic and could infer the
                                                                                                                                            // type from the variable, as EditFormBinding's flat
                                                                                                                                            // block does; either form throws ClassCastException
                                                                                                                                            // for a view of another type.
                                                                                                                                            Switch notificationSwitch = (Switch) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (notificationSwitch == null) {
                                                                                                                                                // break missing jumps past the end of the labeled
                                                                                                                                                // block and skips the return; control then falls out
                                                                                                                                                // of every enclosing if body to the throw, with i
                                                                                                                                                // still set to R.id.notificationSwitch.
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.autoPlaySwitch;
                                                                                                                                            // Example: a layout that has notificationSwitch but
                                                                                                                                            // lacks both autoPlaySwitch and theme stops here;
                                                                                                                                            // the throw reports the resource name of
                                                                                                                                            // R.id.autoPlaySwitch, and theme is not searched.
                                                                                                                                            Switch autoPlaySwitch = (Switch) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (autoPlaySwitch == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.theme;
                                                                                                                                            LinearLayout theme = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (theme == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.themeText;
                                                                                                                                            // themeText is searched after theme and before tone;
                                                                                                                                            // with theme present and themeText missing, tone,
                                                                                                                                            // fifthLabel, version and the eight TextViews after
                                                                                                                                            // them are never searched.
                                                                                                                                            TextView themeText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (themeText == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.tone;
                                                                                                                                            LinearLayout tone = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (tone == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.fifthLabel;
                                                                                                                                            // fifthLabel is a TextView found between the tone
                                                                                                                                            // and version lookups; this code does not tie it to
                                                                                                                                            // either container.
                                                                                                                                            TextView fifthLabel = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (fifthLabel == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.version;
                                                                                                                                            // version is the last LinearLayout looked up; all
                                                                                                                                            // eight remaining lookups are TextViews, so from
                                                                                                                                            // here a wrong widget type can only be a
                                                                                                                                            // non-TextView under one of those ids.
                                                                                                                                            LinearLayout version = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (version == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.setAccount;
                                                                                                                                            // setAccount starts the run of eight TextViews that
                                                                                                                                            // ends at logout; each one is checked for null
                                                                                                                                            // separately, so any of them can be the one named in
                                                                                                                                            // the message.
                                                                                                                                            TextView setAccount = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (setAccount == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.setPassword;
                                                                                                                                            TextView setPassword = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (setPassword == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.complaintFeedback;
                                                                                                                                            TextView complaintFeedback = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (complaintFeedback == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.dataManagement;
                                                                                                                                            TextView dataManagement = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (dataManagement == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.community;
                                                                                                                                            TextView community = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (community == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.about;
                                                                                                                                            TextView about = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (about == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.shareDormeDex;
                                                                                                                                            // This lookup and the one for logout are the last
                                                                                                                                            // two checks before the return, so a layout missing
                                                                                                                                            // only one of them still runs at least forty-five
                                                                                                                                            // successful searches first.
                                                                                                                                            TextView shareDormeDex = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (shareDormeDex == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            i = R.id.logout;
                                                                                                                                            TextView logout = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (logout == null) {
                                                                                                                                                break missing;
                                                                                                                                            }
                                                                                                                                            // Because the root cast happens in this statement, a
                                                                                                                                            // root of the wrong type costs all forty-seven
                                                                                                                                            // searches before ClassCastException is thrown; the
                                                                                                                                            // arguments follow the constructor's parameter order
                                                                                                                                            // one for one.
                                                                                                                                            return new SettingsBinding((LinearLayout) view, headerText, firstRow, firstLabel, firstValue, secondRow, secondLabel, secondValue, actionBar, thirdLabel, thirdValue, fourthRow, fourthLabel, firstSwitch, switchRowOne, secondSwitch, switchLabelTwo, scrollView, sectionOne, sectionTwo, sectionThree, sectionFour, sectionFourText, sectionFiveText, rowFive, rowFiveLabel, rowSixLabel, rowSix, rowSevenLabel, rowSeven, rowEightLabel, rowEightValue, frameContainer, notificationSwitch, autoPlaySwitch, theme, themeText, tone, fifthLabel, version, setAccount, setPassword, complaintFeedback, dataManagement, community, about, shareDormeDex, logout);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from either phase, with i holding the id of the failed lookup. getResourceName
        // turns it into a package:type/entry name for the message and would throw
        // Resources.NotFoundException for an id with no resource. The NullPointerException is
        // unchecked, so callers of inflate and bind are not forced to handle a layout that no
        // longer matches this class.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SettingsBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater generates no layout params for the root, so the root's
        // own layout_ attributes from the XML are not applied.
        return inflateWithParent(inflater, null, false);
    }

    public static SettingsBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater: with true, inflate would return parent
        // instead of the new root, and bind needs the root. A non-null parent still lets the
        // inflater read the root's layout_ attributes into params that suit that parent.
        View root = inflater.inflate(LayoutIds.settings, parent, false);
        // addView attaches the already-inflated root, which gives the same result as letting the
        // inflater attach it, while root stays the value bind receives.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so when a view is missing, the
        // exception comes after the root may already be a child of parent, and parent keeps it.
        return bind(root);
    }

}
