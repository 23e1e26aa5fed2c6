/*
 * Shows one topic's HTML description in a WebView and offers a menu to share the app, email
 * support, open the privacy page, search the page text and read it aloud. The topic id comes from
 * the launching intent and is handed to DetailViewModel. Its repository LiveData fills the WebView
 * and the plain-text `content` field, while a loading LiveData toggles the spinner. The speaker
 * menu item reads `content` through TextToSpeech, toggling with the `voice` flag. The engine is
 * stopped on back and shut down in onDestroy.
 */
package com.zenlevio.pharmaceutics_i

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlevio.pharmaceutics_i.viewmodel.DetailViewModel
import java.util.Locale
import org.jsoup.Jsoup

class DetailActivity : AppCompatActivity(),SearchView.OnQueryTextListener {
    var webView: WebView?=null
    var detailViewModel: DetailViewModel?=null
    var progressBar:ProgressBar?=null
    /**
     * True after the speaker item starts speech. Nothing clears it when speech ends by itself, so
     * the next tap then calls stop() rather than speaking again.
     */
    var voice:Boolean = false
    var textToSpeech:TextToSpeech?=null
    /**
     * Plain text spoken by the speaker item. It starts as one space and is replaced on every
     * repository emission.
     */
    var content:String=" "

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        val topicName=intent.getStringExtra("title")
        val topicId=intent.getStringExtra("topic_id")
        webView = findViewById(R.id.webView)
        progressBar=findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.visibility=View.VISIBLE
        textToSpeech = TextToSpeech(getApplicationContext(), TextToSpeech.OnInitListener { status ->
            if (status != TextToSpeech.ERROR) {
                textToSpeech!!.setLanguage(Locale.US)
            }
        });
        supportActionBar?.title = topicName
        detailViewModel=ViewModelProvider(this).get(DetailViewModel::class.java)
        // The topic id is written into the view model before init() and before the repository is
        // observed.
        detailViewModel?.data?.value=topicId
        detailViewModel?.init()
        detailViewModel?.getDetailRepository()?.observe(this, Observer {
            // Only the first product's description is used. It is null when the emitted value or
            // its products list is null.
            var description = it?.products?.get(0)?.description

            if (description != null) {
                Log.i("Detail", description)
            }
            webView?.getSettings()?.setSupportZoom(true);
            webView?.getSettings()?.setBuiltInZoomControls(true);
            webView?.getSettings()?.setDisplayZoomControls(true);
            if (description != null) {
                // A null base URL means the HTML is rendered as given, with no base for relative
                // links.
                webView?.loadDataWithBaseURL(null,description,"text/html","utf-8", null);
            }
            // Runs even when description is null, in which case `content` becomes an empty string.
            content =html2text(description)
            Log.d("content",content)

        })
        // The spinner is hidden once loading reports true
        detailViewModel?.getIsLoading()!!.observe(this, Observer {
            if(it){
                progressBar?.visibility=View.GONE
            }
            else{
                progressBar?.visibility=View.VISIBLE
            }

        })
    }


    override fun onCreateOptionsMenu(menu: Menu) :Boolean{
        val inflater=menuInflater
        inflater.inflate(R.menu.menu,menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The SearchView inside the search item sends each query change to this activity's
        // listener methods.
        var searchView = MenuItemCompat.getActionView(searchItem) as SearchView
        searchView.setOnQueryTextListener(this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) :Boolean{
        var handled=true
        when(item.itemId){
            R.id.share -> try {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    resources.getString(R.string.app_name)
                )
                var sAux = "\nLet me recommend you this application\n\n"
                // With no exception, the shared text is the recommendation line followed by the
                // store link for this package id.
                sAux =
                    sAux + "https://play.google.com/store/apps/details?id=" + "com.zenlevio.pharmaceutics_i" + "\n\n"
                        shareIntent.putExtra(Intent.EXTRA_TEXT, sAux)
                startActivity(Intent.createChooser(shareIntent, "choose one"))
            } catch (e: Exception) {
            }
            R.id.email->{sendEmail()
                handled=true}
            R.id.privacy->{
                val openURL = Intent(android.content.Intent.ACTION_VIEW)
                openURL.data = Uri.parse("http://apppolicy.example/privacy-policy.html")
                startActivity(openURL)
                handled=true
            }
                // Returns true with no further action, since typing is handled by the SearchView
                // listener.
                R.id.action_search -> {
                }
            R.id.action_speacker->{
                // QUEUE_FLUSH drops any utterance still queued, so each start begins the whole
                // text afresh.
                if(!voice){
                    val toSpeak = content
                    textToSpeech!!.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null)
                    voice=true
                }
                else {
                    textToSpeech!!.stop()
                    voice = false
                }
                handled=true
            }
            else -> {
                handled=super.onOptionsItemSelected(item)
            }


        }
        return handled
    }
    private fun sendEmail() {

        val emailIntent= Intent(Intent.ACTION_SENDTO)
        // The address string includes a trailing space before it is parsed into the mailto URI.
        val uriText = "mailto:"+"support@helpdesk.example "
        val uri = Uri.parse(uriText);

        emailIntent.setData(uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your Query...")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "My email's body")

        try {
            startActivity(Intent.createChooser(emailIntent, "Send email using..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Highlights every match of the current text on each keystroke.
        webView!!.findAll(newText);

        return true
    }

    fun html2text(html: String?): String {
        // Jsoup's text() returns the visible text with whitespace collapsed. A null input is
        // parsed as an empty document and yields "".
        return Jsoup.parse(html ?: "").text()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Speech started from the menu is stopped when leaving by back, and the flag is reset.
        if(voice) {
            textToSpeech?.stop()
            voice = false
        }
    }

    override fun onDestroy() {
        // Releases the speech engine before the activity is destroyed.
        textToSpeech?.shutdown()
        super.onDestroy()
    }
}
