/*
 * Shows the topics of one unit as a two-column grid that can be filtered from the action-bar
 * search box, and opens a detail screen when a topic is tapped. onCreate reads the title and unit
 * id from the launching intent and passes the id to TopicViewModel. It then observes the topic
 * data, appending each emitted product list to topicArrayList, the list handed to the adapter.
 * Search text goes through filter, which gives the adapter a matching subset and leaves
 * topicArrayList whole. Connected taps count toward an interstitial ad, and the overflow menu
 * offers share, email and privacy actions.
 */
package com.zenlevio.pharmaceutics_i

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.zenlevio.pharmaceutics_i.adapters.TopicAdapter
import com.zenlevio.pharmaceutics_i.model.chapter.unit.Product
import com.zenlevio.pharmaceutics_i.model.chapter.unit.Topic
import com.zenlevio.pharmaceutics_i.utils.CustomToast
import com.zenlevio.pharmaceutics_i.utils.InternetConnection
import com.zenlevio.pharmaceutics_i.viewmodel.TopicViewModel

import java.util.Locale

class TopicActivity : AppCompatActivity() , SearchView.OnQueryTextListener {

    var topicViewModel: TopicViewModel? = null
    var topicAdapter: TopicAdapter? = null
    /**
     * Holds the full, unfiltered product list that filter searches. Each emission is appended to
     * it, so repeated emissions add to the list instead of replacing it.
     */
    var topicArrayList = ArrayList<Product>()
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Counts connected topic taps for the ad cycle. It is reset to 0 only when an ad is shown.
     */
    public var count: Int = 0
    var recyclerView: ShimmerRecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Set up the interstitial ad
        mInterstitialAd= InterstitialAd(this)
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(AdRequest.Builder().build())


        // get intent data from previous activity
        val title = intent.getStringExtra("title")
        val unitId = intent.getStringExtra("unit_id")
        supportActionBar?.setTitle(title)

        //bind views
        recyclerView = findViewById(R.id.shimmer_recycler_view)
        recyclerView?.showShimmerAdapter()


        // view model for repository
        topicViewModel = ViewModelProvider(this).get(TopicViewModel::class.java)
        // The unit id is written into data before init() runs, so it is already there when init
        // reads it.
        topicViewModel?.data?.setValue(unitId)
        topicViewModel?.init()

        // observe the view model change
        topicViewModel?.getTopicRepository()?.observe(this, object : Observer<Topic> {
            override fun onChanged(topic: Topic?) {

                // If the topic or its product list is null, the return leaves onChanged with the
                // list unchanged and no notify.
                topicArrayList.addAll(topic?.products ?: return)
                topicAdapter?.notifyDataSetChanged()


            }

        })

        // view model observing loading data
        topicViewModel?.getIsLoading()!!.observe(this, object : Observer<Boolean?> {
            override fun onChanged(isLoading: Boolean?) {
                // Both branches hide the shimmer, so any non-null loading emission, true or false,
                // removes the placeholder. A null value throws here.
                if (isLoading!!) {
                    recyclerView?.hideShimmerAdapter()

                } else {
                    recyclerView?.hideShimmerAdapter()


                }
            }
        })

        setupRecyclerView()



    }
    /**
     * Sets up RecyclerView
     */

    private fun setupRecyclerView() {

        // Only the first call builds the adapter and click handler. Later calls only refresh the
        // existing adapter.
        if (topicAdapter == null) {

            topicAdapter = TopicAdapter(this, topicArrayList)
            val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 2)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = topicAdapter
            recyclerView?.itemAnimator = DefaultItemAnimator()
            recyclerView?.setNestedScrollingEnabled(true)
            // The shimmer is shown again after the adapter is attached. It stays until the loading
            // observer hides it.
            recyclerView?.showShimmerAdapter()


            topicAdapter?.onItemClick = { topic ->

                if(InternetConnection.checkConnection(this)) {

                    val intent = Intent(this, DetailActivity::class.java)
                    intent.putExtra("topic_id", topic.topicId)
                    intent.putExtra("title", topic.topicTitle)
                    startActivity(intent)

                    if (topic.topicId != null) Log.d("TAG", topic.topicId!!)
                    //Admob: preload on the 5th click, show on the 6th
                    if (count == 4) {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    } else if (count == 5) {
                        showAd();
                        count =0;
                    }
                    count++
                }
                else{
                    CustomToast.showToast(this,"Please check your Internet connection",R.drawable.network_check)
                }
            }

        } else {

            topicAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.menu, menu)
        val myActionMenuItem = menu.findItem(R.id.action_search)
        // Only the search item gets a listener. The speaker item from the same menu resource is
        // hidden.
        val itemToHide = menu.findItem(R.id.action_speacker)
        itemToHide.isVisible = false
        val searchView =
            MenuItemCompat.getActionView(myActionMenuItem) as SearchView
        searchView.setOnQueryTextListener(this)

        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true consumes the click. Search input is handled through the SearchView
            // listener set in onCreateOptionsMenu.
            R.id.action_search -> {
                true
            }

            R.id.share -> {
                try {
                    val i = Intent(Intent.ACTION_SEND)
                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                    val appLink = """

   Let me recommend you this application

   https://play.google.com/store/apps/details?id=com.zenlevio.pharmaceutics_i

   
   """.trimIndent()
                    i.putExtra(Intent.EXTRA_TEXT, appLink)
                    startActivity(Intent.createChooser(i, "choose one"))
                } catch (e: Exception) {
                }
                true
            }

            R.id.email -> {
                sendEmail()
                true
            }

            R.id.privacy -> {
                val callPrivacy = Intent(Intent.ACTION_VIEW)
                callPrivacy.data = Uri.parse("http://app-policy.example/privacy-policy.html")
                startActivity(callPrivacy)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null newText throws here.
        filter(newText!!)
        return true
    }

    /**
     * Matching is a case-insensitive substring test in the default locale, so "tab" matches
     * "Tablets". Empty text matches every product, which restores the full list when the search is
     * cleared. A product with a null topicTitle throws.
     */
    fun filter(text: String) {
        val temp: ArrayList<Product> = ArrayList<Product>()
        for (d in topicArrayList) {
            if (d.topicTitle!!.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
            ) {
                temp.add(d)
            }
        }
        //update recyclerview
        topicAdapter?.updateList(temp)
    }

    private fun sendEmail() {
        //Getting content for email
        val email = "support@mail.example"
        val subject = "Your Query..."
        val message = "My email's body"

        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle that scheme.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data =
            Uri.parse("mailto:$email ") // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        try {
            startActivity(Intent.createChooser(intent, "Send email using..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "No email clients installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun showAd() {

        // If the ad has not finished loading, nothing is shown. The caller still resets count, so
        // the next ad waits a full cycle.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }

        }




}
