/*
 * Builds the FAQ content as a new list on each call, so a caller may change it without affecting
 * later calls. The texts are fixed Portuguese strings in code rather than resources, so they do
 * not follow the device language.
 */
package br.ssrc.encomendas.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ: each entry is a question (first) and its answer (second).
 */
public class QuestionsProvider {

    /**
     * The order of the add calls is the order on screen, because QuestionsAdapter binds by
     * position.
     */
    public List<Pair<String, String>> getQuestions() {
        List<Pair<String, String>> questions = new ArrayList<>();
        // Each Pair holds the question first and the answer second; swapping them would show the
        // answer as the heading.
        questions.add(new Pair<>("Como adiciono uma encomenda?",
                "Toque no botão + da tela principal, informe o código de rastreio de 13 caracteres (ex.: AB123456789BR) e uma descrição."));
        questions.add(new Pair<>("Por que minha encomenda mostra \"Aguardando atualização\"?",
                "O código ainda não foi consultado ou os Correios ainda não registraram nenhum evento. A lista é atualizada automaticamente a cada 30 minutos ou quando você toca em atualizar."));
        questions.add(new Pair<>("Por que não recebo notificações?",
                "Verifique se as notificações do app estão permitidas. Em aparelhos Xiaomi (MIUI) também é preciso permitir o início automático."));
        questions.add(new Pair<>("Como funciona a estimativa de entrega?",
                "A estimativa usa o tempo de entrega de outras encomendas com o mesmo tipo de serviço e origem, no mês atual e no anterior."));
        questions.add(new Pair<>("Como excluo uma encomenda?",
                "Mantenha pressionada a encomenda na lista, ou abra seus detalhes e toque em excluir."));
        return questions;
    }
}
