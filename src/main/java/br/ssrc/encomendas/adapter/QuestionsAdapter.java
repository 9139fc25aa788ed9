/*
 * Binds question and answer pairs to RecyclerView rows. Each row is inflated from item_pergunta,
 * its two TextViews are looked up once in the ViewHolder, and each bind writes the pair at that
 * position into them. The list is kept by reference, so changes made to it elsewhere show only
 * after the adapter is notified.
 */
package br.ssrc.encomendas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.melrelio.R;

import java.util.List;

/**
 * FAQ rows: each question with its answer below.
 */
public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    private final List<Pair<String, String>> questions;
    private final Context context;

    public QuestionsAdapter(List<Pair<String, String>> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the row detached, because RecyclerView attaches it itself; parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pergunta, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // first is shown as the question and second as the answer, in the order QuestionsProvider
        // built them.
        Pair<String, String> question = questions.get(position);
        holder.question.setText(question.first);
        holder.answer.setText(question.second);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView question;
        final TextView answer;

        /**
         * The lookups happen once per created row, so each bind only sets text on views it already
         * holds.
         */
        ViewHolder(View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.pergunta_texto);
            answer = (TextView) itemView.findViewById(R.id.pergunta_resposta);
        }
    }
}
