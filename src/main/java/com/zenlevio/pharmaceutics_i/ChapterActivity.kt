/*
 * Shows a two-column grid of chapter products loaded through ChapterViewModel, lets the user
 * filter it by title from the toolbar search box, and opens TopicActivity for a tapped chapter
 * while showing an interstitial ad every few taps. When a connection is present, onCreate sets up
 * ads, starts the shimmer placeholder, subscribes to the view model's LiveData and builds the
 * adapter. With no connection, only a toast is shown and the list, adapter and ad stay unset.
 * Search text flows from the SearchView listener into filter, which hands a subset to the adapter.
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

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.zenlevio.pharmaceutics_i.adapters.ChapterAdapter
import com.zenlevio.pharmaceutics_i.model.chapter.Chapter
import com.zenlevio.pharmaceutics_i.model.chapter.Product
import com.zenlevio.pharmaceutics_i.utils.CustomToast
import com.zenlevio.pharmaceutics_i.utils.InternetConnection
import com.zenlevio.pharmaceutics_i.viewmodel.ChapterViewModel

class ChapterActivity : AppCompatActivity(), SearchView.OnQueryTextListener {


    /**
     * Tap counter for the ad cycle; it lives only in memory and restarts at zero with each new
     * activity instance.
     */
    var count = 0
    var recyclerView: ShimmerRecyclerView? = null
    var chapterViewModel: ChapterViewModel? = null
    /**
     * Master list that every product from the view model is appended to; filter always reads from
     * this full list, not from the last filtered result.
     */
    var chapterArrayList: ArrayList<Product> = ArrayList<Product>()
    var chapterAdapter: ChapterAdapter? = null
    private lateinit var mInterstitialAd: InterstitialAd


    /**
     * The LiveData observers are registered before setupRecyclerView runs, but values are
     * delivered only once the lifecycle reaches STARTED, so the adapter already exists when
     * onChanged first appends products.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        if (InternetConnection.checkConnection(this)) {

            MobileAds.initialize(this, object : OnInitializationCompleteListener {
                override fun onInitializationComplete(initializationStatus: InitializationStatus) {}
            })

            /////////////////////////// For Interstitial Ad ////////////////////
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            mInterstitialAd.loadAd(AdRequest.Builder().build())

            recyclerView = findViewById(R.id.shimmer_recycler_view)
            recyclerView?.showShimmerAdapter()
            chapterViewModel = ViewModelProvider(this).get(
                ChapterViewModel::class.java)
            chapterViewModel?.init()
            chapterViewModel?.getChapterRepository()?.observe(this,
                object : Observer<Chapter> {
                    override fun onChanged(chapter: Chapter?) {
                        // A null chapter or null product list returns early, leaving the grid
                        // unchanged.
                        val unitList: List<Product> = chapter?.products ?: return
                        // Each emission is appended rather than replacing the list, so repeated
                        // emissions add to what is already shown.
                        chapterArrayList.addAll(unitList)
                        chapterAdapter?.notifyDataSetChanged()
                    }
                })
            chapterViewModel?.getIsLoading()!!.observe(this,
                object : Observer<Boolean?> {
                    override fun onChanged(isLoading: Boolean?) {
                        if (isLoading!!) {
                            recyclerView?.hideShimmerAdapter()
                        } else {
                            recyclerView?.hideShimmerAdapter()
                        }
                    }
                })
            setupRecyclerView()
        } else {
            CustomToast.showToast(this, "Please check your Internet connection", R.drawable.network_check)
        }

    }

    /**
     * Builds the adapter once; a second call only refreshes it.
     */
    private fun setupRecyclerView() {
        if (chapterAdapter == null) {
            chapterAdapter = ChapterAdapter(this, chapterArrayList)
            recyclerView?.layoutManager = GridLayoutManager(this, 2)
            recyclerView?.adapter = chapterAdapter
            recyclerView?.itemAnimator = DefaultItemAnimator()
            recyclerView?.isNestedScrollingEnabled = true
            recyclerView?.showShimmerAdapter()
            // This handler is installed only on the connected path in onCreate, so mInterstitialAd
            // has been initialized before showAd can run from here.
            chapterAdapter?.onItemClick = { chapter ->
                if (InternetConnection.checkConnection(this)) {
                    val intent = Intent(this, TopicActivity::class.java)
                    intent.putExtra("unit_id", chapter.unitId)
                    intent.putExtra("title", chapter.unitTitle)
                    startActivity(intent)
                    if (chapter.unitId != null)
                        Log.d("TAG", "" + chapter.unitId)
                    // Reload the interstitial on the third click, show it on the fourth
                    if (count == 2) {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())

                    } else if (count == 3) {
                        showAd()
                        count = 0
                    }


                    count++

                } else {
                    CustomToast.showToast(this, "Please check your Internet connection", R.drawable.network_check)
                }
            }
        } else {
            chapterAdapter!!.notifyDataSetChanged()
        }
    }

    ///////////////////////////// options menu ////////////////////////////////////////////
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // The action view of the search item is cast to the AppCompat SearchView, and this
        // activity receives its text changes.
        val item = menu.findItem(R.id.action_search)
        // The speaker item from the shared menu resource is hidden here.
        menu.findItem(R.id.action_speacker).isVisible = false
        val searchView = MenuItemCompat.getActionView(item) as SearchView
        searchView.setOnQueryTextListener(this)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens as the text changes.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        filter(newText!!)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true consumes the tap; the SearchView expands by itself.
            R.id.action_search -> { true
            }
            R.id.email -> {
                sendEmail()
                true
            }
            R.id.share -> {
                // Any exception from building or starting the share chooser is caught, and the
                // item is still reported as handled.
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name))
                    val app_link = "\nLet me recommend you this application\n\n" +
                        "https://play.google.com/store/apps/details?id=" +
                        "com.zenlevio.pharmaceutics_i" + "\n\n"
                    intent.putExtra(Intent.EXTRA_TEXT, app_link)
                    startActivity(Intent.createChooser(intent, "choose one"))
                } catch (e: Exception) {
                }
                true
            }
            R.id.privacy -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("http://learning-app.example/privacy-policy.html")
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Matching is a case-insensitive substring test on unitTitle. For example, "ch" matches
     * "Chapter 1". Empty text matches every product, so clearing the search restores the full
     * list. A product with a null unitTitle throws here.
     */
    fun filter(text: String) {

        // creating a new array list to filter our data.
        val filteredList = ArrayList<Product>()
        // running a for loop to compare elements.
        for (item in chapterArrayList) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.unitTitle!!.toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredList.add(item)
            }
        }
        chapterAdapter?.updateList(filteredList)
    }

    private fun sendEmail() {
        val subject = "Your Query..."
        val body = "My email's body"
        val mailTo = "contact@mail.example "
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
        val uri = Uri.parse("mailto:" + mailTo);
        val intent = Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(Intent.createChooser(intent, "Send email using..."));
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    fun showAd() {
        // If the load started by the third tap has not finished, the ad is skipped for this cycle
        // and only a log line is written.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }
    }
}
