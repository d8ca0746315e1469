// Stand-in for com.firebase.ui.database.FirebaseRecyclerAdapter (FirebaseUI Database, whose AARs
// need firebase-database, which is not served here): a RecyclerView adapter over the children of a
// location of the in-memory database stand-in (com.google.firebase.database), kept up to date.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private List<DataSnapshot> snapshots = new ArrayList<DataSnapshot>();

    /**
     * Starts listening to the children of ref at once. Each row is a child, read into modelClass
     * and handed to populateViewHolder; rows inflate modelLayout unless onCreateViewHolder is
     * overridden.
     */
    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                update(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    private void update(DataSnapshot snapshot) {
        List<DataSnapshot> old = snapshots;
        List<DataSnapshot> now = new ArrayList<DataSnapshot>();
        for (DataSnapshot child : snapshot.getChildren()) now.add(child);
        snapshots = now;
        // New children at the end (the usual case: messages pushed to a chat) are reported as
        // insertions; any other change reloads the list.
        boolean appended = now.size() > old.size();
        for (int i = 0; appended && i < old.size(); i++) {
            appended = old.get(i).getKey().equals(now.get(i).getKey())
                    && equal(old.get(i).getValue(), now.get(i).getValue());
        }
        if (appended) {
            notifyItemRangeInserted(old.size(), now.size() - old.size());
        } else {
            notifyDataSetChanged();
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    public T getItem(int position) {
        return snapshots.get(position).getValue(modelClass);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, getItem(position), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
