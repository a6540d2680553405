/*
 * Drives a three-page sign-up flow (name, email, password) and keeps its state in plain fields and
 * RxJava BehaviorSubjects. onBindView subscribes the view to each subject, and
 * onStartWithAttachedView re-emits the current values so a newly attached view is redrawn. Taps on
 * the next button validate the current page and either advance the page subject or push an alert
 * into the alert subject. The last page calls the repository's postSignUp. Its success alert, an
 * APActionViewAlert, makes onUserHideGenericAlert open the connected robot listing.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;
import com.raltetor.autopetsandroid.horizontal.controllers.APValidationController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APActionViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.components.UCSignUpPagerAdapter;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.components.UCSignUpSuccessResponse;

import rx.subjects.BehaviorSubject;

public class UCSignUpPresenter extends BasePresenter<UCSignUpContract.View, UCSignUpContract.Repository> implements UCSignUpContract.Presenter
{
    // -- Members
    private String fullName = "";
    /**
     * Text entered on each page is kept here so it can be written back into the view after a
     * restart or a page change.
     */
    private String email = "";
    private String topPassword = "";
    private String bottomPassword = "";

    /**
     * Created with no initial value, so getValue() gives null until an alert is pushed; null also
     * marks that no alert is shown.
     */
    private BehaviorSubject<APViewAlert> rxPresentedAlert = BehaviorSubject.create();
    /**
     * Holds the current pager position; it starts on the name page and moves by one step up or
     * down.
     */
    private BehaviorSubject<Integer> rxCurrentPage = BehaviorSubject.create( UCSignUpPagerAdapter.Position.NAME );
    /**
     * True means the password is masked and the button offers to show it; both fields start
     * masked.
     */
    private BehaviorSubject<Boolean> rxIsHidingTopPassword = BehaviorSubject.create( true );
    private BehaviorSubject<Boolean> rxIsHidingBottomPassword = BehaviorSubject.create( true );

    // -- Base Presenter overrides
    @Override
    public void onStartWithAttachedView()
    {
        super.onStartWithAttachedView();

        // Restores the typed text into the new view, since a recreated view does not keep what the
        // presenter last stored.
        getView().setFullNameText( fullName );
        getView().setEmailText( email );
        getView().setTopPasswordText( topPassword );
        getView().setBottomPasswordText( bottomPassword );

        // Re-emitting each stored value makes the subscribers from onBindView reapply the button
        // text, the masking, the page and any pending alert to this view.
        rxIsHidingTopPassword.onNext( rxIsHidingTopPassword.getValue() );
        rxIsHidingBottomPassword.onNext( rxIsHidingBottomPassword.getValue() );
        rxCurrentPage.onNext( rxCurrentPage.getValue() );
        rxPresentedAlert.onNext( rxPresentedAlert.getValue() );
    }


    @Override
    public void onBindView()
    {
        super.onBindView();

        // The lambdas below read the view and repository through this reference, so each call sees
        // whatever view is attached at that moment.
        final UCSignUpPresenter presenter = this;

        // -- Is hiding top password
        rxIsHidingTopPassword.subscribe( isHiding ->
        {
            // The button names the action a tap would take: while the text is hidden it shows the
            // "show" text.
            String buttonText =
                    isHiding ? presenter.getRepo().getShowPasswordButtonText() : presenter.getRepo().getHidePasswordButtonText();
            presenter.getView().setTopShowHidePasswordButtonText( buttonText );
            presenter.getView().setTopPasswordTextHidden( isHiding );
        } );

        // -- Is hiding bottom password
        rxIsHidingBottomPassword.subscribe( isHiding ->
        {
            String buttonText =
                    isHiding ? presenter.getRepo().getShowPasswordButtonText() : presenter.getRepo().getHidePasswordButtonText();
            presenter.getView().setBottomShowHidePasswordButtonText( buttonText );
            presenter.getView().setBottomPasswordTextHidden( isHiding );
        } );

        // -- Current page
        rxCurrentPage.subscribe( page ->
        {
            // Update text edit text
            switch( page )
            {
                // Switching back to the name or email page writes the stored value back into its
                // field; the password page restores nothing here.
                case UCSignUpPagerAdapter.Position.NAME:
                    presenter.getView().setFullNameText( presenter.fullName );
                    break;
                case UCSignUpPagerAdapter.Position.EMAIL:
                    presenter.getView().setEmailText( presenter.email );
                    break;
                case UCSignUpPagerAdapter.Position.PASSWORD:
                default:
                    break;
            }

            // Update button text
            if( page == UCSignUpPagerAdapter.Position.PASSWORD )
            {
                // Only the last page labels the button with the create-account text; for example,
                // page NAME or EMAIL shows the "next" text.
                presenter.getView().setNextButtonText( presenter.getRepo().getCreateAccountText() );
            }
            else
            {
                presenter.getView().setNextButtonText( presenter.getRepo().getNextText() );
            }

            // Update view page
            presenter.getView().setViewPage( page );
        } );

        // -- Alert
        rxPresentedAlert.subscribe( alert ->
        {
            // Null is the cleared state set by onUserHideGenericAlert, not an alert to show. Without
            // a view the alert stays in the subject for the next start.
            UCSignUpContract.View view = presenter.getView();
            if( alert != null && view != null )
            {
                view.showGenericAlert( alert );
            }
        } );
    }


    // -- UCSignUpContract Presenter
    // Keyboard Callbacks -----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onHideKeyboard()
    {
        // The image is shown only while the keyboard is hidden, which frees space for the fields
        // when the keyboard is open.
        getView().setLitterRobotImageViewVisible( true );
    }


    @Override
    public void onShowKeyboard()
    {
        getView().setLitterRobotImageViewVisible( false );
    }

    // Callbacks --------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onUserEditFullName( String fullName )
    {
        // The edit callbacks only store text; validation happens when the next button is tapped.
        this.fullName = fullName;
    }


    @Override
    public void onUserEditEmail( String email )
    {
        this.email = email;
    }


    @Override
    public void onUserEditTopPassword( String password )
    {
        this.topPassword = password;
    }


    @Override
    public void onUserEditBottomPassword( String password )
    {
        this.bottomPassword = password;
    }


    @Override
    public void onUserTapNextButton()
    {
        // Each page validates only its own input; a page value outside the three cases does
        // nothing.
        int page = rxCurrentPage.getValue();
        switch( page )
        {
            case UCSignUpPagerAdapter.Position.NAME:
                validateFullName();
                break;
            case UCSignUpPagerAdapter.Position.EMAIL:
                validateEmail();
                break;
            case UCSignUpPagerAdapter.Position.PASSWORD:
                validatePassword();
                break;
        }
    }


    @Override
    public boolean onUserTapBackButton()
    {
        Integer page = rxCurrentPage.getValue();
        // For example, page 2 becomes 1 and the tap counts as handled. On page 0 it returns false,
        // so the caller may handle the back press itself.
        if( page > 0 )
        {
            rxCurrentPage.onNext( page - 1 );
            return true;
        }

        return false;
    }


    @Override
    public void onUserTapShowSignInView()
    {
        getView().showSignInView();
    }


    @Override
    public void onUserTapTopShowHidePasswordButton()
    {
        // Flipping the stored flag is enough, because the subscriber from onBindView updates both
        // the mask and the button text.
        Boolean isHiding = rxIsHidingTopPassword.getValue();
        rxIsHidingTopPassword.onNext( !isHiding );
    }


    @Override
    public void onUserTapBottomShowHidePasswordButton()
    {
        Boolean isHiding = rxIsHidingBottomPassword.getValue();
        rxIsHidingBottomPassword.onNext( !isHiding );
    }


    @Override
    public void onUserHideGenericAlert()
    {
        super.onUserHideGenericAlert();

        // The alert is read before it is cleared, so its type can decide what happens next.
        APViewAlert alert = rxPresentedAlert.getValue();

        // Clear viewAlert so presenter knows view is not presenting alert
        rxPresentedAlert.onNext( null );

        // Only the sign-up success alert is an APActionViewAlert, so closing it moves on to the
        // robot listing. Error alerts and a null value simply close.
        if( alert instanceof APActionViewAlert )
        {
            getView().showConnectedRobotListingView();
        }
    }

    // -- Helpers
    private void attemptSigningUpUser()
    {
        UCSignUpContract.View view = getView();
        UCSignUpContract.Repository repository = getRepo();

        // Without a repository the call stops before the progress alert is shown, so no progress
        // alert can be left open.
        if( repository == null ) return;

        view.showProgressAlert();

        // The full name is split here, for example "Ann Marie Lee" is sent as first name "Ann" and
        // last name "Marie Lee".
        repository.postSignUp( getFirstName( fullName ), getLastName( fullName ), email, topPassword,
                               new APResponseValueHandler<UCSignUpSuccessResponse, APViewAlert>()
                               {
                                   @Override
                                   public void onAny()
                                   {
                                       super.onAny();

                                       // The response can arrive after the view has detached, so
                                       // the view is fetched again and checked for null.
                                       UCSignUpContract.View view = getView();
                                       if( view == null ) return;

                                       view.hideProgressAlert();
                                   }


                                   @Override
                                   public void onSuccess( UCSignUpSuccessResponse successResponse )
                                   {
                                       super.onSuccess( successResponse );

                                       // Only the alert from the success response is used; it goes
                                       // through the subject so a detached view still gets it on
                                       // its next start.
                                       rxPresentedAlert.onNext( successResponse.getAlert() );
                                   }


                                   @Override
                                   public void onFailure( APViewAlert error )
                                   {
                                       super.onFailure( error );

                                       rxPresentedAlert.onNext( error );
                                   }
                               } );
    }


    private void validateFullName()
    {
        // Reads the text from the view rather than the stored field, and stores it only when it is
        // valid.
        String fullName = getView().getFullNameText();
        boolean isFullNameValid = APValidationController.hasValidatedFullName( fullName );
        if( isFullNameValid )
        {
            this.fullName = fullName;

            // Advances by one, from the name page to the email page.
            Integer page = rxCurrentPage.getValue();
            rxCurrentPage.onNext( page + 1 );
        }
        else
        {
            rxPresentedAlert.onNext( new APViewAlert( getRepo().getInvalidFullNameText() ) );
        }
    }


    private void validateEmail()
    {
        // The email is stored before it is checked, so an invalid address is also kept and shown
        // again later.
        email = getView().getEmailText();
        boolean isEmailValid = APValidationController.hasValidatedEmail( email );
        if( isEmailValid )
        {
            Integer page = rxCurrentPage.getValue();
            rxCurrentPage.onNext( page + 1 );
        }
        else
        {
            rxPresentedAlert.onNext( new APViewAlert( getRepo().getInvalidEmailText() ) );
        }
    }


    private void validatePassword()
    {
        // Unlike the other validators, this one stops quietly when no view is attached.
        UCSignUpContract.View view = getView();
        if( view == null ) return;

        topPassword = view.getTopPasswordText();
        bottomPassword = view.getBottomPasswordText();

        // The inherited pair check decides whether the two entries are acceptable; only its
        // success path sends the sign-up request.
        validateNewPasswordPair( topPassword, bottomPassword, new APResponseSuccessErrorHandling<APViewAlert>()
        {
            @Override
            public void onSuccess()
            {
                attemptSigningUpUser();
            }


            @Override
            public void onFailure( APViewAlert error )
            {
                // Failure messages from the pair check are shown through the same alert subject as
                // the other errors.
                rxPresentedAlert.onNext( error );
            }
        } );
    }


    private String getFirstName( String fullName )
    {
        if( fullName == null ) return null;

        // Splits on single spaces, so " Ann" gives "" as its first word. An input made only of
        // spaces, such as "   ", gives an empty array and so null.
        String[] splitName = fullName.split( " " );
        if( splitName.length > 0 ) return splitName[ 0 ];

        return null;
    }


    /**
     * Returns what follows the first word, e.g. "Ann Lee" gives "Lee" and "Ann Marie Lee" gives
     * "Marie Lee". A single word such as "Ann" gives null.
     */
    private String getLastName( String fullName )
    {
        if( fullName == null ) return null;

        // Trimming and splitting on runs of spaces with a limit of 2 ignores the outer spaces: "
        // Ann   Lee " gives "Lee". Spaces inside the rest are kept as typed.
        String[] splitName = fullName.trim().split( " +", 2 );
        if( splitName.length > 1 ) return splitName[ 1 ];

        return null;
    }
}
