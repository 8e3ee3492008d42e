/*
 * Gives typed access to the views of one drawer-rooted layout, so callers use fields instead of
 * searching by id. Both inflate overloads inflate LayoutIds.x0 and pass the new root to bind. bind
 * looks up each child by a ViewIds constant in a fixed order and wraps four of them in their own
 * binding classes. Only then does it call the constructor, which just stores what it is given. If
 * any lookup returns null, bind stops at that view and throws a NullPointerException that names
 * its resource. Every field is final and set once, so one binding describes one inflated view tree
 * for its whole life.
 */
package app.ui.binding;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormedex.app.view.CustomDrawerLayout;
import com.dormedex.app.view.CustomLoadingView;
import com.dormedex.app.view.MultiStateView;
import com.dormedex.app.view.RoundedLinearLayout;
import com.dormedex.app.view.RoundedTextView;
import com.dormedex.app.view.VoiceWaveView;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Implements ViewBinding through getRoot. Instances come from the static inflate and bind
 * factories, which check that every view exists before constructing; the public constructor itself
 * checks nothing.
 */
public final class MainDrawerBinding implements ViewBinding {
    /**
     * The root of the view tree, typed as CustomDrawerLayout. bind passes the same cast object
     * here and to drawerLayout, so the two fields refer to one instance whenever the binding comes
     * from bind.
     */
    @NonNull
    public final CustomDrawerLayout rootView;

    /**
     * Found by ViewIds.i, the first id bind tries. If this view is absent, it is the one reported,
     * because bind stops at the first miss.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout contentContainer;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Not found by id. bind casts the root itself, so this field is the same object as rootView.
     * If the layout's root element is changed to another class, that cast fails.
     */
    @NonNull
    public final CustomDrawerLayout drawerLayout;

    /**
     * Found by ViewIds.S0 and typed as AppCompatEditText, so the view at that id must be that
     * class or a subclass.
     */
    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView menuButton;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView nextButton;

    /**
     * A nested binding, not a view. bind finds the view with ViewIds.V1 and passes it to
     * HomeSectionBinding.bind, so whatever checks that method makes run before this binding
     * exists.
     */
    @NonNull
    public final HomeSectionBinding navHeader;

    /**
     * Nested binding built by BannerBinding.bind from the view at ViewIds.X1.
     */
    @NonNull
    public final BannerBinding playerControls;

    /**
     * Nested binding built by ListPageBinding.bind from the view at ViewIds.W1.
     */
    @NonNull
    public final ListPageBinding progressPanel;

    @NonNull
    public final ImageView prevButton;

    @NonNull
    public final ImageView shuffleButton;

    /**
     * Found by ViewIds.a2.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView repeatButton;

    @NonNull
    public final ImageView favoriteButton;

    @NonNull
    public final ImageView moreButton;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final ImageView downloadButton;

    @NonNull
    public final ImageView addButton;

    @NonNull
    public final ImageView sortButton;

    @NonNull
    public final ImageView filterButton;

    /**
     * Found by ViewIds.p3. bind looks this up before avatarImage at ViewIds.a3, which follows the
     * order of the fields rather than the order of the ids.
     */
    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView settingsButton;

    /**
     * ConstraintLayout found by ViewIds.B3.
     */
    @NonNull
    public final ConstraintLayout emptyPanel;

    /**
     * Held as plain View, like divider2, separatorA, separatorB, overlayDivider, dividerLine and
     * dividerTwo. Only View methods are available on these without a cast. This one is found by
     * ViewIds.E3.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Found by ViewIds.I3 and declared as RoundedLinearLayout, so a plain LinearLayout at that id
     * makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final RoundedLinearLayout cardTop;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final RoundedLinearLayout cardBottom;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final View separatorA;

    @NonNull
    public final View separatorB;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final LinearLayout rowFour;

    @NonNull
    public final ImageView badgeIcon;

    /**
     * RoundedTextView found by ViewIds.K4. It must be that custom class, not just any TextView.
     */
    @NonNull
    public final RoundedTextView promoButton;

    @NonNull
    public final LinearLayout rowFive;

    @NonNull
    public final ImageView rowFiveIcon;

    @NonNull
    public final TextView subtitleText;

    /**
     * MultiStateView found by ViewIds.S4.
     */
    @NonNull
    public final MultiStateView stateView;

    /**
     * One of four RecyclerView fields, along with recyclerView, gridView and carouselView. They
     * differ only by id: this one is ViewIds.T4, the others ViewIds.i, ViewIds.E5 and ViewIds.K5.
     */
    @NonNull
    public final RecyclerView listView;

    /**
     * Nested binding built by RefreshListBinding.bind from the view at ViewIds.X4.
     */
    @NonNull
    public final RefreshListBinding emptyState;

    @NonNull
    public final ConstraintLayout pageLayout;

    @NonNull
    public final View overlayDivider;

    @NonNull
    public final RecyclerView gridView;

    @NonNull
    public final RecyclerView carouselView;

    @NonNull
    public final RelativeLayout overlayContainer;

    /**
     * CustomLoadingView found by ViewIds.q6.
     */
    @NonNull
    public final CustomLoadingView loadingView;

    @NonNull
    public final ImageView syncIcon;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView footerText;

    /**
     * The platform android.widget.Switch, as imported. The view at ViewIds.J6 must be that class
     * or a subclass.
     */
    @NonNull
    public final Switch toggleSwitch;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final View dividerLine;

    /**
     * MaterialToolbar found by ViewIds.d7.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView elapsedText;

    @NonNull
    public final TextView artistText;

    /**
     * Found by ViewIds.B8, while the TextViews declared around it use ids ending in 7. The id, not
     * the place in this list, decides which view lands here.
     */
    @NonNull
    public final TextView albumText;

    @NonNull
    public final TextView genreText;

    @NonNull
    public final TextView yearText;

    @NonNull
    public final TextView trackText;

    /**
     * Found by ViewIds.C8.
     */
    @NonNull
    public final TextView bitrateText;

    /**
     * RoundedTextView found by ViewIds.p7. secondTag uses ViewIds.q7.
     */
    @NonNull
    public final RoundedTextView firstTag;

    @NonNull
    public final RoundedTextView secondTag;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView likesText;

    @NonNull
    public final TextView playsText;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView pathText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView cityText;

    @NonNull
    public final TextView zipText;

    @NonNull
    public final TextView countryText;

    @NonNull
    public final TextView websiteText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView labelText;

    /**
     * Found by ViewIds.A8.
     */
    @NonNull
    public final TextView hintTwoText;

    @NonNull
    public final LinearLayout panelOne;

    @NonNull
    public final LinearLayout panelTwo;

    @NonNull
    public final LinearLayout panelThree;

    @NonNull
    public final LinearLayout panelFour;

    /**
     * ConstraintLayout found by ViewIds.k9. It sits among the LinearLayout panels in declaration
     * order.
     */
    @NonNull
    public final ConstraintLayout contentCard;

    @NonNull
    public final LinearLayout panelFive;

    @NonNull
    public final LinearLayout panelSix;

    @NonNull
    public final LinearLayout panelSeven;

    @NonNull
    public final LinearLayout panelEight;

    /**
     * cardMiddle and cardFooter are ConstraintLayouts found by ViewIds.v9 and ViewIds.w9.
     */
    @NonNull
    public final ConstraintLayout cardMiddle;

    @NonNull
    public final ConstraintLayout cardFooter;

    @NonNull
    public final LinearLayout panelNine;

    @NonNull
    public final View dividerTwo;

    /**
     * The last field. It is found by ViewIds.E9, which is also the last lookup in bind, so every
     * other required view has already been found before this one is tried.
     */
    @NonNull
    public final VoiceWaveView waveView;

    public MainDrawerBinding(@NonNull CustomDrawerLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout contentContainer, @NonNull ConstraintLayout contentLayout,
            @NonNull CustomDrawerLayout drawerLayout, @NonNull AppCompatEditText searchInput,
            @NonNull ImageView backButton, @NonNull ImageView menuButton,
            @NonNull ImageView playButton, @NonNull ImageView nextButton,
            @NonNull HomeSectionBinding navHeader, @NonNull BannerBinding playerControls,
            @NonNull ListPageBinding progressPanel, @NonNull ImageView prevButton,
            @NonNull ImageView shuffleButton, @NonNull TextView titleText,
            @NonNull ImageView repeatButton, @NonNull ImageView favoriteButton,
            @NonNull ImageView moreButton, @NonNull ImageView shareButton,
            @NonNull ImageView downloadButton, @NonNull ImageView addButton,
            @NonNull ImageView sortButton, @NonNull ImageView filterButton,
            @NonNull ImageView coverImage, @NonNull ImageView avatarImage,
            @NonNull ImageView closeButton, @NonNull ImageView settingsButton,
            @NonNull ConstraintLayout emptyPanel, @NonNull View divider1, @NonNull View divider2,
            @NonNull ConstraintLayout footerLayout, @NonNull RoundedLinearLayout cardTop,
            @NonNull LinearLayout rowOne, @NonNull RoundedLinearLayout cardBottom,
            @NonNull LinearLayout rowTwo, @NonNull View separatorA, @NonNull View separatorB,
            @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour,
            @NonNull ImageView badgeIcon, @NonNull RoundedTextView promoButton,
            @NonNull LinearLayout rowFive, @NonNull ImageView rowFiveIcon,
            @NonNull TextView subtitleText, @NonNull MultiStateView stateView,
            @NonNull RecyclerView listView, @NonNull RefreshListBinding emptyState,
            @NonNull ConstraintLayout pageLayout, @NonNull View overlayDivider,
            @NonNull RecyclerView gridView, @NonNull RecyclerView carouselView,
            @NonNull RelativeLayout overlayContainer, @NonNull CustomLoadingView loadingView,
            @NonNull ImageView syncIcon, @NonNull TextView captionText,
            @NonNull TextView footerText, @NonNull Switch toggleSwitch, @NonNull TextView hintText,
            @NonNull View dividerLine, @NonNull MaterialToolbar toolbar,
            @NonNull TextView durationText, @NonNull TextView elapsedText,
            @NonNull TextView artistText, @NonNull TextView albumText,
            @NonNull TextView genreText, @NonNull TextView yearText, @NonNull TextView trackText,
            @NonNull TextView bitrateText, @NonNull RoundedTextView firstTag,
            @NonNull RoundedTextView secondTag, @NonNull TextView countText,
            @NonNull TextView ratingText, @NonNull TextView likesText, @NonNull TextView playsText,
            @NonNull TextView sizeText, @NonNull TextView dateText, @NonNull TextView pathText,
            @NonNull TextView nameText, @NonNull TextView emailText, @NonNull TextView phoneText,
            @NonNull TextView addressText, @NonNull TextView cityText, @NonNull TextView zipText,
            @NonNull TextView countryText, @NonNull TextView websiteText,
            @NonNull TextView noteText, @NonNull TextView labelText, @NonNull TextView hintTwoText,
            @NonNull LinearLayout panelOne, @NonNull LinearLayout panelTwo,
            @NonNull LinearLayout panelThree, @NonNull LinearLayout panelFour,
            @NonNull ConstraintLayout contentCard, @NonNull LinearLayout panelFive,
            @NonNull LinearLayout panelSix, @NonNull LinearLayout panelSeven,
            @NonNull LinearLayout panelEight, @NonNull ConstraintLayout cardMiddle,
            @NonNull ConstraintLayout cardFooter, @NonNull LinearLayout panelNine,
            @NonNull View dividerTwo, @NonNull VoiceWaveView waveView) {
        // rootView and drawerLayout are separate parameters, even though bind supplies one object
        // for both.
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.contentContainer = contentContainer;
        this.contentLayout = contentLayout;
        this.drawerLayout = drawerLayout;
        this.searchInput = searchInput;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        // Nested bindings are stored as given, and their inner views are reached through them. For
        // example, navHeader's own fields.
        this.navHeader = navHeader;
        this.playerControls = playerControls;
        this.progressPanel = progressPanel;
        this.prevButton = prevButton;
        this.shuffleButton = shuffleButton;
        this.titleText = titleText;
        this.repeatButton = repeatButton;
        this.favoriteButton = favoriteButton;
        this.moreButton = moreButton;
        this.shareButton = shareButton;
        this.downloadButton = downloadButton;
        this.addButton = addButton;
        this.sortButton = sortButton;
        this.filterButton = filterButton;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.closeButton = closeButton;
        this.settingsButton = settingsButton;
        this.emptyPanel = emptyPanel;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.footerLayout = footerLayout;
        this.cardTop = cardTop;
        this.rowOne = rowOne;
        this.cardBottom = cardBottom;
        this.rowTwo = rowTwo;
        this.separatorA = separatorA;
        this.separatorB = separatorB;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.badgeIcon = badgeIcon;
        this.promoButton = promoButton;
        this.rowFive = rowFive;
        this.rowFiveIcon = rowFiveIcon;
        this.subtitleText = subtitleText;
        this.stateView = stateView;
        this.listView = listView;
        // emptyState is a RefreshListBinding, not a View. Code that needs the view itself has to
        // go through that binding.
        this.emptyState = emptyState;
        this.pageLayout = pageLayout;
        this.overlayDivider = overlayDivider;
        this.gridView = gridView;
        this.carouselView = carouselView;
        this.overlayContainer = overlayContainer;
        this.loadingView = loadingView;
        this.syncIcon = syncIcon;
        this.captionText = captionText;
        this.footerText = footerText;
        this.toggleSwitch = toggleSwitch;
        this.hintText = hintText;
        this.dividerLine = dividerLine;
        this.toolbar = toolbar;
        this.durationText = durationText;
        this.elapsedText = elapsedText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.genreText = genreText;
        this.yearText = yearText;
        this.trackText = trackText;
        this.bitrateText = bitrateText;
        this.firstTag = firstTag;
        this.secondTag = secondTag;
        this.countText = countText;
        this.ratingText = ratingText;
        this.likesText = likesText;
        this.playsText = playsText;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.pathText = pathText;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.cityText = cityText;
        this.zipText = zipText;
        this.countryText = countryText;
        this.websiteText = websiteText;
        this.noteText = noteText;
        this.labelText = labelText;
        this.hintTwoText = hintTwoText;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.contentCard = contentCard;
        this.panelFive = panelFive;
        this.panelSix = panelSix;
        this.panelSeven = panelSeven;
        this.panelEight = panelEight;
        this.cardMiddle = cardMiddle;
        this.cardFooter = cardFooter;
        this.panelNine = panelNine;
        this.dividerTwo = dividerTwo;
        // The last assignment. After this the binding is immutable, since every field is final.
        this.waveView = waveView;
    }

    /**
     * Meets the ViewBinding contract by returning the stored root. The return type is narrowed to
     * CustomDrawerLayout, so callers can use that class's methods without a cast.
     */
    @Override
    @NonNull
    public CustomDrawerLayout getRoot() {
        return rootView;
    }

    /**
     * The form with no parent. It delegates with null and false, so the root is not attached
     * anywhere and the caller must add getRoot() to a container. With a null parent,
     * LayoutInflater ignores the layout parameters of the XML root element.
     */
    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates LayoutIds.x0 and binds the result. parent may be null only when attachToParent is
     * false, because true leads to parent.addView.
     */
    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the new root rather than
        // parent. When parent is given, it still supplies LayoutParams for that root.
        View root = inflater.inflate(LayoutIds.x0, parent, false);

        // Attaching by hand after inflation keeps root pointing at the new view, which bind needs
        // to cast and search.
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after any addView. If attachToParent is true and bind throws, the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Finds every required child of rootView in a fixed order and builds the binding, or throws.
     * Each step writes its id into id before searching, so a null result leaves id at the id that
     * failed. Example: if ViewIds.i through ViewIds.S0 resolve but ViewIds.I1 does not, the block
     * exits with id equal to ViewIds.I1 and the message names that resource. No later lookups run.
     */
    @NonNull
    public static MainDrawerBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that its last value survives the break and
        // reaches the error path after the block.
        int id;
        // Any missing view breaks out with its id and ends in the exception below.
        missingId: {
            // findChildViewById is generic, so the declared type of each local is the cast target.
            // A view with the right id but the wrong class throws ClassCastException on
            // assignment, not the missing-view exception.
            id = ViewIds.i;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;

            id = ViewIds.t;
            RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) break missingId;

            id = ViewIds.z0;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;

            // The root is the drawer itself, so no lookup is done. This cast throws
            // ClassCastException if rootView is some other class. It runs only after the first
            // three lookups succeed, so a missing view among those is reported first.
            CustomDrawerLayout drawerLayout = (CustomDrawerLayout) rootView;

            id = ViewIds.S0;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) break missingId;

            id = ViewIds.I1;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;

            id = ViewIds.J1;
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) break missingId;

            id = ViewIds.K1;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) break missingId;

            id = ViewIds.L1;
            ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) break missingId;

            // For a nested layout, the found view goes to that layout's own bind method. The null
            // check here only covers the container at ViewIds.V1; views inside it are handled by
            // HomeSectionBinding.bind.
            id = ViewIds.V1;
            View navHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (navHeaderView == null) break missingId;
            HomeSectionBinding navHeader = HomeSectionBinding.bind(navHeaderView);

            // ViewIds.X1 is tried before ViewIds.W1, following the constructor's parameter order.
            // If both are missing, X1 is the one reported.
            id = ViewIds.X1;
            View playerControlsView = ViewBindings.findChildViewById(rootView, id);
            if (playerControlsView == null) break missingId;
            BannerBinding playerControls = BannerBinding.bind(playerControlsView);

            // Same pattern as above, with ListPageBinding wrapping the view at ViewIds.W1.
            id = ViewIds.W1;
            View progressPanelView = ViewBindings.findChildViewById(rootView, id);
            if (progressPanelView == null) break missingId;
            ListPageBinding progressPanel = ListPageBinding.bind(progressPanelView);

            id = ViewIds.Y1;
            ImageView prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) break missingId;

            id = ViewIds.Z1;
            ImageView shuffleButton = ViewBindings.findChildViewById(rootView, id);
            if (shuffleButton == null) break missingId;

            id = ViewIds.a2;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = ViewIds.p2;
            ImageView repeatButton = ViewBindings.findChildViewById(rootView, id);
            if (repeatButton == null) break missingId;

            id = ViewIds.q2;
            ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) break missingId;

            id = ViewIds.r2;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) break missingId;

            id = ViewIds.x2;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) break missingId;

            id = ViewIds.D2;
            ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) break missingId;

            id = ViewIds.E2;
            ImageView addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) break missingId;

            id = ViewIds.M2;
            ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) break missingId;

            id = ViewIds.N2;
            ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) break missingId;

            // ViewIds.p3 is tried before ViewIds.a3 and ViewIds.d3. As elsewhere, only the first
            // missing id in this sequence reaches the message.
            id = ViewIds.p3;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) break missingId;

            id = ViewIds.a3;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) break missingId;

            id = ViewIds.d3;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;

            id = ViewIds.g3;
            ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) break missingId;

            id = ViewIds.B3;
            ConstraintLayout emptyPanel = ViewBindings.findChildViewById(rootView, id);
            if (emptyPanel == null) break missingId;

            id = ViewIds.E3;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) break missingId;

            id = ViewIds.F3;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) break missingId;

            id = ViewIds.G3;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) break missingId;

            id = ViewIds.I3;
            RoundedLinearLayout cardTop = ViewBindings.findChildViewById(rootView, id);
            if (cardTop == null) break missingId;

            id = ViewIds.L3;
            LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) break missingId;

            id = ViewIds.R3;
            RoundedLinearLayout cardBottom = ViewBindings.findChildViewById(rootView, id);
            if (cardBottom == null) break missingId;

            id = ViewIds.S3;
            LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) break missingId;

            id = ViewIds.l4;
            View separatorA = ViewBindings.findChildViewById(rootView, id);
            if (separatorA == null) break missingId;

            id = ViewIds.r4;
            View separatorB = ViewBindings.findChildViewById(rootView, id);
            if (separatorB == null) break missingId;

            id = ViewIds.u4;
            LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) break missingId;

            id = ViewIds.G4;
            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) break missingId;

            id = ViewIds.H4;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) break missingId;

            id = ViewIds.K4;
            RoundedTextView promoButton = ViewBindings.findChildViewById(rootView, id);
            if (promoButton == null) break missingId;

            id = ViewIds.L4;
            LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
            if (rowFive == null) break missingId;

            id = ViewIds.M4;
            ImageView rowFiveIcon = ViewBindings.findChildViewById(rootView, id);
            if (rowFiveIcon == null) break missingId;

            id = ViewIds.N4;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            id = ViewIds.S4;
            MultiStateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) break missingId;

            id = ViewIds.T4;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) break missingId;

            // RefreshListBinding wraps the view at ViewIds.X4 the same way as the earlier nested
            // bindings.
            id = ViewIds.X4;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) break missingId;
            RefreshListBinding emptyState = RefreshListBinding.bind(emptyStateView);

            id = ViewIds.Y4;
            ConstraintLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
            if (pageLayout == null) break missingId;

            id = ViewIds.n5;
            View overlayDivider = ViewBindings.findChildViewById(rootView, id);
            if (overlayDivider == null) break missingId;

            id = ViewIds.E5;
            RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) break missingId;

            id = ViewIds.K5;
            RecyclerView carouselView = ViewBindings.findChildViewById(rootView, id);
            if (carouselView == null) break missingId;

            id = ViewIds.b6;
            RelativeLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) break missingId;

            id = ViewIds.q6;
            CustomLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;

            id = ViewIds.y6;
            ImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
            if (syncIcon == null) break missingId;

            id = ViewIds.z6;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;

            id = ViewIds.A6;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) break missingId;

            // Whatever sits at ViewIds.J6 must be android.widget.Switch or a subclass, or this
            // assignment throws ClassCastException.
            id = ViewIds.J6;
            Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) break missingId;

            id = ViewIds.N6;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) break missingId;

            id = ViewIds.c7;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) break missingId;

            id = ViewIds.d7;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;

            id = ViewIds.e7;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) break missingId;

            id = ViewIds.f7;
            TextView elapsedText = ViewBindings.findChildViewById(rootView, id);
            if (elapsedText == null) break missingId;

            id = ViewIds.g7;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) break missingId;

            // ViewIds.B8 falls between ViewIds.g7 and ViewIds.i7 in this sequence. Reordering
            // these lookups changes only which id is reported first when several are missing, not
            // the result when all are present.
            id = ViewIds.B8;
            TextView albumText = ViewBindings.findChildViewById(rootView, id);
            if (albumText == null) break missingId;

            id = ViewIds.i7;
            TextView genreText = ViewBindings.findChildViewById(rootView, id);
            if (genreText == null) break missingId;

            id = ViewIds.j7;
            TextView yearText = ViewBindings.findChildViewById(rootView, id);
            if (yearText == null) break missingId;

            id = ViewIds.k7;
            TextView trackText = ViewBindings.findChildViewById(rootView, id);
            if (trackText == null) break missingId;

            id = ViewIds.C8;
            TextView bitrateText = ViewBindings.findChildViewById(rootView, id);
            if (bitrateText == null) break missingId;

            id = ViewIds.p7;
            RoundedTextView firstTag = ViewBindings.findChildViewById(rootView, id);
            if (firstTag == null) break missingId;

            id = ViewIds.q7;
            RoundedTextView secondTag = ViewBindings.findChildViewById(rootView, id);
            if (secondTag == null) break missingId;

            id = ViewIds.y7;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) break missingId;

            id = ViewIds.z7;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) break missingId;

            id = ViewIds.A7;
            TextView likesText = ViewBindings.findChildViewById(rootView, id);
            if (likesText == null) break missingId;

            id = ViewIds.B7;
            TextView playsText = ViewBindings.findChildViewById(rootView, id);
            if (playsText == null) break missingId;

            id = ViewIds.J7;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) break missingId;

            id = ViewIds.K7;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) break missingId;

            id = ViewIds.M7;
            TextView pathText = ViewBindings.findChildViewById(rootView, id);
            if (pathText == null) break missingId;

            id = ViewIds.N7;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) break missingId;

            id = ViewIds.Q7;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) break missingId;

            id = ViewIds.R7;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) break missingId;

            id = ViewIds.J8;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) break missingId;

            id = ViewIds.L8;
            TextView cityText = ViewBindings.findChildViewById(rootView, id);
            if (cityText == null) break missingId;

            id = ViewIds.o8;
            TextView zipText = ViewBindings.findChildViewById(rootView, id);
            if (zipText == null) break missingId;

            id = ViewIds.q8;
            TextView countryText = ViewBindings.findChildViewById(rootView, id);
            if (countryText == null) break missingId;

            id = ViewIds.r8;
            TextView websiteText = ViewBindings.findChildViewById(rootView, id);
            if (websiteText == null) break missingId;

            id = ViewIds.S8;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) break missingId;

            id = ViewIds.U8;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) break missingId;

            id = ViewIds.A8;
            TextView hintTwoText = ViewBindings.findChildViewById(rootView, id);
            if (hintTwoText == null) break missingId;

            id = ViewIds.f9;
            LinearLayout panelOne = ViewBindings.findChildViewById(rootView, id);
            if (panelOne == null) break missingId;

            id = ViewIds.g9;
            LinearLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
            if (panelTwo == null) break missingId;

            id = ViewIds.h9;
            LinearLayout panelThree = ViewBindings.findChildViewById(rootView, id);
            if (panelThree == null) break missingId;

            id = ViewIds.i9;
            LinearLayout panelFour = ViewBindings.findChildViewById(rootView, id);
            if (panelFour == null) break missingId;

            id = ViewIds.k9;
            ConstraintLayout contentCard = ViewBindings.findChildViewById(rootView, id);
            if (contentCard == null) break missingId;

            id = ViewIds.l9;
            LinearLayout panelFive = ViewBindings.findChildViewById(rootView, id);
            if (panelFive == null) break missingId;

            id = ViewIds.m9;
            LinearLayout panelSix = ViewBindings.findChildViewById(rootView, id);
            if (panelSix == null) break missingId;

            id = ViewIds.o9;
            LinearLayout panelSeven = ViewBindings.findChildViewById(rootView, id);
            if (panelSeven == null) break missingId;

            id = ViewIds.p9;
            LinearLayout panelEight = ViewBindings.findChildViewById(rootView, id);
            if (panelEight == null) break missingId;

            id = ViewIds.v9;
            ConstraintLayout cardMiddle = ViewBindings.findChildViewById(rootView, id);
            if (cardMiddle == null) break missingId;

            id = ViewIds.w9;
            ConstraintLayout cardFooter = ViewBindings.findChildViewById(rootView, id);
            if (cardFooter == null) break missingId;

            id = ViewIds.A9;
            LinearLayout panelNine = ViewBindings.findChildViewById(rootView, id);
            if (panelNine == null) break missingId;

            id = ViewIds.B9;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) break missingId;

            // The final lookup. Passing this check means every required view was found.
            id = ViewIds.E9;
            VoiceWaveView waveView = ViewBindings.findChildViewById(rootView, id);
            if (waveView == null) break missingId;

            // Reached only when every lookup above succeeded. drawerLayout is passed twice, first
            // as rootView and then as drawerLayout. The list is positional and must follow the
            // constructor's parameter order exactly.
            return new MainDrawerBinding(drawerLayout, recyclerView, contentContainer, contentLayout,
                    drawerLayout, searchInput, backButton, menuButton,
                    playButton, nextButton, navHeader, playerControls,
                    progressPanel, prevButton, shuffleButton, titleText,
                    repeatButton, favoriteButton, moreButton, shareButton,
                    downloadButton, addButton, sortButton, filterButton,
                    coverImage, avatarImage, closeButton, settingsButton,
                    emptyPanel, divider1, divider2, footerLayout,
                    cardTop, rowOne, cardBottom, rowTwo,
                    separatorA, separatorB, rowThree, rowFour,
                    badgeIcon, promoButton, rowFive, rowFiveIcon,
                    subtitleText, stateView, listView, emptyState,
                    pageLayout, overlayDivider, gridView, carouselView,
                    overlayContainer, loadingView, syncIcon, captionText,
                    footerText, toggleSwitch, hintText, dividerLine,
                    toolbar, durationText, elapsedText, artistText,
                    albumText, genreText, yearText, trackText,
                    bitrateText, firstTag, secondTag, countText,
                    ratingText, likesText, playsText, sizeText,
                    dateText, pathText, nameText, emailText,
                    phoneText, addressText, cityText, zipText,
                    countryText, websiteText, noteText, labelText,
                    hintTwoText, panelOne, panelTwo, panelThree,
                    panelFour, contentCard, panelFive, panelSix,
                    panelSeven, panelEight, cardMiddle, cardFooter,
                    panelNine, dividerTwo, waveView);
        }

        // Reached only through a break, with id holding the first id that was not found.
        // getResourceName turns that int into the full resource name, in the package:type/entry
        // form, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported by throwing rather than returning null, so callers of bind and
        // inflate never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
