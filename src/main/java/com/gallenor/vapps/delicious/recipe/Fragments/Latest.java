/*
 * Downloads an RSS XML feed with an HTTP POST and parses each item's title and description into
 * the shared static arrayList. The items are shown in listView through ListViewAdapter. A tap
 * sends that row's title, image and description to FullDataActivity as extras. Parsing runs on the
 * UI thread in onPostExecute, and any failure is printed.
 */
package com.gallenor.vapps.delicious.recipe.Fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gallenor.vapps.delicious.recipe.Activities.FullDataActivity;
import com.gallenor.vapps.delicious.recipe.Adapters.DataModel;
import com.gallenor.vapps.delicious.recipe.Adapters.ListViewAdapter;
import com.gallenor.vapps.delicious.recipe.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Latest extends Fragment {
    ListView listView;
    /**
     * Static, so it is shared by every instance and outlives the view. The click handler indexes
     * it by position, so its order must match the adapter's.
     */
    public static ArrayList<DataModel> arrayList = new ArrayList<>();
    String URL = "http://www.iowaweightloss.com/resources/healthy-recipe/keto-recipes/rss.xml";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.latest, container, false);
        listView = view.findViewById(R.id.data);
        new DownloadXML().execute(URL);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = arrayList.get(position).getTitle();
                String image = arrayList.get(position).getImage();
                String des = arrayList.get(position).getDescription();

                Intent intent = new Intent(getActivity(), FullDataActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                intent.putExtra("description", des);
                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * doInBackground returns the body as a string. On IOException the response stays null;
     * StringReader then throws in onPostExecute, the catch prints it, and the list is left
     * unchanged.
     */
    class DownloadXML extends AsyncTask<String, Void, String> {
        private String response;
        String data1;
        private HttpResponse httpResponse;
        private String address;

        @Override
        protected String doInBackground(String... strings) {
            try {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(strings[0]);
                httpResponse = defaultHttpClient.execute(httpPost);
                final HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Html.fromHtml turns HTML entities and tags into plain text, and toString drops the
         * styling spans.
         */
        public String htmlToStringFilter(String text){
            CharSequence unescape = Html.fromHtml(text);
            return unescape.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inputSource = new InputSource();
                inputSource.setCharacterStream(new StringReader(result));
                Document doc = builder.parse(inputSource);
                doc.getDocumentElement().normalize();
                // getting the list of items
                NodeList nList = doc.getElementsByTagName("item");
                // Cleared only after the document has parsed, so a bad response keeps the previous
                // rows.
                arrayList.clear();

                for (int i = 0; i < nList.getLength(); i++) {
                    String title,des;


                    Node nNode = nList.item(i);

                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        //converting node ot element
                        Element elem = (Element) nNode;

                        //extracting data

                        title = getNode("title",elem);
                        des = getNode("description",elem);
                        String des1 = htmlToStringFilter(des.replaceAll("null",""));





                        //getting all data
                        data1 = data1 + getNode("title", elem);
                        data1 = data1 + getNode("description", elem);

                        data1.replaceAll("null", "");

                        //inserting to the model and adding model to the list
                        DataModel dataModel = new DataModel();
                        dataModel.setTitle(title);
                        dataModel.setDescription(des);
                        arrayList.add(dataModel);


                        //setting the listview with adapter
                        ListViewAdapter listViewAdapter = new ListViewAdapter(getActivity(),R.layout.calory_item,arrayList);
                        listView.setAdapter(listViewAdapter);
                        listView.invalidateViews();

                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Returns the value of the first child of the first matching tag; for example,
         * <title>Soup</title> gives "Soup". If that first child is an element rather than text,
         * getNodeValue returns null.
         */
        private String getNode(String data, Element elem) {
            Node e1 = elem.getElementsByTagName(data).item(0);
            if (e1 == null || !e1.hasChildNodes()) return ""; // a missing or empty tag
            Node node = e1.getChildNodes().item(0);
            return node.getNodeValue();
        }
    }
}
