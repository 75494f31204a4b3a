/*
 * Shows the user's profile and offers logout. When a view is created, the fragment builds a
 * ProfilePresenter, writes the footer notice and wires the logout button. The first onResume after
 * that asks the presenter for the profile, and renderView fills in the name, email, profession,
 * picture and phone number items from the result. Logout asks for confirmation, calls the logout
 * API and, on success, clears local data and restarts at LoginActivity.
 */
package com.solvarex.appmodules.profile.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.solvarex.Callback.DialogCallbacks
import com.solvarex.R
import com.solvarex.appmodules.home.model.LoginResponse
import com.solvarex.appmodules.login.view.LoginActivity
import com.solvarex.appmodules.profile.model.UserProfile
import com.solvarex.appmodules.profile.presenter.ProfilePresenter
import com.solvarex.databinding.ItemPhoneBinding
import com.solvarex.utils.Preference
import com.solvarex.utils.callDialogWithPositiveCallback
import com.solvarex.utils.getDeviceDetails
import com.solvarex.utils.removeNotification
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Calendar

class ProfileFragment : Fragment() {

    lateinit var tabTitles: Array<String>

    /**
     * fragContext and fragActivity both refer to the host activity, set in onAttach; the presenter
     * and dialogs use fragActivity.
     */
    lateinit var fragContext: Context
    lateinit var fragActivity: AppCompatActivity
    lateinit var presenter: ProfilePresenter
    // the profile is loaded only on the first resume of each view
    private var firstHitOnresume: Boolean = true


    companion object {
        @JvmStatic
        fun newInstance(): Fragment =
            ProfileFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragContext = activity!!
        fragActivity = activity as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is kept across configuration changes. Its new view after a rotation is
        // loaded again on its first resume.
        retainInstance = true

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for each new view so that onResume loads the profile into it once; the presenter
        // is rebuilt with the current activity.
        firstHitOnresume = true

        presenter = ProfilePresenter(fragActivity)
        allViewRelatedWork()
    }

    private fun allViewRelatedWork() {
        // The notice ends with the current year from the device calendar.
        val cal = Calendar.getInstance()
        requireView().findViewById<TextView>(R.id.txtRights).text =
            "© All rights reserved by Example Realty ${cal.get(Calendar.YEAR)}"
        requireView().findViewById<TextView>(R.id.logoutView).setOnClickListener(View.OnClickListener {
            callDialogWithPositiveCallback(fragActivity,
                "Are you sure you want to Logout ?",
                positivemsg = "Yes",
                negativemsg = "No",
                listener = object :
                    DialogCallbacks {
                    // Runs only when the user confirms; the local session is cleared only after
                    // the logout call succeeds, since this lambda is the presenter's success
                    // listener.
                    override fun onPositiveClick() {
                        val devicedetails = getDeviceDetails(fragActivity)
                        presenter.callLogOutApi(devicedetails) {
                            val intent = Intent(fragActivity, LoginActivity::class.java)
                            // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from
                            // the login screen does not return here.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            // Stored preferences and shown notifications are removed before the
                            // login activity is started.
                            Preference.clearPreference(fragActivity)
                            removeNotification(fragActivity)
                            startActivity(
                                intent)
                        }
                    }
                }
            )
        })
    }

    /**
     * Loads the profile through the presenter and renders it when the request succeeds; called
     * from onResume.
     */
    private fun callApi() {
        presenter.callProfileApi {
            renderView(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderView(it: UserProfile) {
        // Null or empty name and email clear their fields, so text from an earlier render is not
        // left showing.
        if (!it.fullName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.settingUserName).text = it.fullName
        } else {
            requireView().findViewById<TextView>(R.id.settingUserName).text = ""
        }
        if (!it.email.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txtEmail).text = it.email
        } else {
            requireView().findViewById<TextView>(R.id.txtEmail).text = ""
        }
        // Gives "Agent, Downtown" when both values are set, "Agent, " from worksAs alone and
        // "Downtown" from worksAt alone; with neither, the profession text stays as it was.
        val sbProfessional: StringBuilder = StringBuilder("")
        if (!it.worksAs.isNullOrEmpty()) {
            sbProfessional.apply {
                append("${it.worksAs}, ")

            }
        }
        if (!it.worksAt.isNullOrEmpty()) {
            sbProfessional.apply {
                append(it.worksAt)

            }
        }
        if (!sbProfessional.toString().isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.settingUserProfession).text =
                sbProfessional.toString()
        }
        // Falls back to the bundled default image when no picture URL is given.
        if (!it.profilePicture.isNullOrEmpty()) {
            Glide.with(requireView().findViewById<CircleImageView>(R.id.circleImageView).context)
                .load(it.profilePicture)
                .into(requireView().findViewById<ImageView>(R.id.circleImageView))
        } else {
            Glide.with(requireView().findViewById<CircleImageView>(R.id.circleImageView).context)
                .load(R.drawable.ic_profile_def)
                .into(requireView().findViewById<ImageView>(R.id.circleImageView))
        }


        // With a null or empty list the flex layout keeps its previous children; otherwise it is
        // emptied and rebuilt.
        if (!it.phoneNumbers.isNullOrEmpty()) {
            requireView().findViewById<FlexboxLayout>(R.id.numberProfileFlex).removeAllViews()

            // Numbers are split by isPrimary, keeping their order within each group.
            var primaryNumbers = ArrayList<LoginResponse.UserData.PhoneNumbers>()
            var secondaryNumbers = ArrayList<LoginResponse.UserData.PhoneNumbers>()
            it.phoneNumbers!!.forEach {
                if (it.isPrimary) {
                    primaryNumbers.add(it)
                }
            }
            it.phoneNumbers!!.forEach {
                if (!it.isPrimary) {
                    secondaryNumbers.add(it)
                }
            }
            // Only the first primary number is shown; any further primary numbers are not
            // rendered.
            if (primaryNumbers.isNotEmpty()) {
                val array = primaryNumbers.get(0)

                var pmbString = StringBuilder("")
                val binding: ItemPhoneBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.item_phone,
                    requireView().findViewById(R.id.numberProfileFlex), false
                )
                if (!array.countryCode.isNullOrEmpty()) {
                    pmbString.append("+${array.countryCode} ")
                }
                if (!array.number.isNullOrEmpty()) {
                    pmbString.append("${array.number}")
                    // The suffix is HTML and shows as coloured text only because this item is set
                    // through Html.fromHtml; it is skipped when the number is empty.
                    pmbString.append("<font color=#FDD835> (primary)</font>")
                }
                // The separator follows the primary item only when secondary items come after it.
                if (secondaryNumbers.isNotEmpty())
                    pmbString.append(" | ")
                binding.root.findViewById<TextView>(R.id.txtNumberProfile).text =
                    Html.fromHtml(pmbString.toString())
                requireView().findViewById<FlexboxLayout>(R.id.numberProfileFlex)
                    .addView(binding.root)

            }

            if (secondaryNumbers.isNotEmpty()) {
                val size = secondaryNumbers.size
                if (size > 0) {
                    // Each secondary number gets its own item view, and every item but the last
                    // ends with the separator. Example: a primary with country code 1 and number
                    // 5550100, plus secondaries A and B, gives "+1 5550100 (primary) | ", "A | "
                    // and "B".
                    for (i in 0..size - 1) {
                        val array = secondaryNumbers.get(i)

                        var scdString = StringBuilder("")
                        val binding: ItemPhoneBinding = DataBindingUtil.inflate(
                            layoutInflater, R.layout.item_phone,
                            requireView().findViewById(R.id.numberProfileFlex), false
                        )
                        if (!array.countryCode.isNullOrEmpty()) {
                            scdString.append("+${array.countryCode} ")
                        }
                        if (!array.number.isNullOrEmpty()) {
                            scdString.append("${array.number}")
                        }
                        try {
                            if (i < secondaryNumbers.size - 1) {
                                scdString.append(" | ")
                            }
                        } catch (exception: IndexOutOfBoundsException) {
                            exception.printStackTrace()
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                        // Secondary items are set as plain text, not parsed as HTML.
                        binding.root.findViewById<TextView>(R.id.txtNumberProfile).text =
                            scdString.toString()
                        requireView().findViewById<FlexboxLayout>(R.id.numberProfileFlex)
                            .addView(binding.root)

                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from another activity, keep the shown data without a
        // new request.
        if (firstHitOnresume) {
            callApi()
            // The flag is cleared as soon as callApi returns, before any response arrives, so a
            // failed load is not retried on the next resume.
            firstHitOnresume = false

        }
    }
}
