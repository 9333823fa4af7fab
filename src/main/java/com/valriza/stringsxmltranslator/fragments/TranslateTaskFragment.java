package com.valriza.stringsxmltranslator.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.valriza.stringsxmltranslator.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.jsoup.Jsoup;

/**
 * Fragmento utilizado para executar o método de tradução de forma assíncrona.
 */
public class TranslateTaskFragment extends Fragment {

  /**
   * Null while the fragment is detached; every task callback checks this first.
   */
  private TaskCallbacks callbacks;
  private TranslateTask task;

  public TranslateTaskFragment() {
  }

  /**
   * All four values travel as strings in the arguments Bundle, and onCreate reads them back by
   * these same keys, so the keys must match there.
   */
  public static TranslateTaskFragment newInstance(String filePath,
      String stringsLanguage,
      String translateToLanguage,
      String numberOfStrings) {

    Bundle bundle = new Bundle();
    bundle.putString("filePath", filePath);
    bundle.putString("stringsLanguage", stringsLanguage);
    bundle.putString("translateToLanguage", translateToLanguage);
    bundle.putString("numberOfStrings", numberOfStrings);

    TranslateTaskFragment fragment = new TranslateTaskFragment();
    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * Metodo chamado quando o fragmento é anexado a uma activity
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // verifica se a activity a ser anexada implementa a interface TaskCallback
    if (!(context instanceof TaskCallbacks)) {
      String fragmentMissingInterfaceMessage = context.toString()
          + " deve implementar a interface TaskCallbacks!";

      throw new RuntimeException(fragmentMissingInterfaceMessage);
    } else {
      // faz o callback ser igual ao contexto, já que, agora anexado, tem referência a activity
      this.callbacks = (TaskCallbacks) context;
    }
  }

  /**
   * Inicializa a task
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    // With the instance retained, onCreate runs once per fragment rather than once per rotation,
    // so the task below starts only once.
    super.onCreate(savedInstanceState);

    // indica que a instância deste fragmento deve ser preservada antes das mudanças de configuração,
    // mesmo com a remoção da atividade.
    setRetainInstance(true);

    // pega as informações vinda da activity
    String filePath = getArguments().getString("filePath");
    String stringsLanguage = getArguments().getString("stringsLanguage");
    String translateToLanguage = getArguments().getString("translateToLanguage");
    String numberOfStrings = getArguments().getString("numberOfStrings");

    // cria a instancia da tarefa e passa as informações
    this.task = new TranslateTask();
    this.task.execute(filePath, stringsLanguage, translateToLanguage, numberOfStrings);
  }

  /**
   * Between detach and the next attach, progress and results are dropped instead of reaching a
   * destroyed activity.
   */
  @Override public void onDetach() {
    super.onDetach();
    // como já está desanexado, não existe mais contexto para a ser callback
    this.callbacks = null;
  }

  /**
   * Interface para comunicação entre a classe TranslateTask e a activity
   */
  public interface TaskCallbacks {

    void onPreExecute();

    void onProgressUpdate(Integer... progress);

    void onPostExecute(String finalText);

    void onCancelled();
  }

  /**
   * Classe privada que é executada em segundo plano
   */
  private class TranslateTask extends AsyncTask<String, Integer, String> {

    /**
     * Nesse método é possível colocar algo para ser executado na activity principal antes de ser realizado a execução em segundo plano.
     */
    @Override protected void onPreExecute() {
      super.onPreExecute();
      // verifica se a activity está ativa e chama o método onPreExecute()
      if (TranslateTaskFragment.this.callbacks != null) {
        TranslateTaskFragment.this.callbacks.onPreExecute();
      }
    }

    @Override protected String doInBackground(String... strings) {

      try {
        // Pegando primeiro os parâmetros da string
        String filePath = strings[0];
        String stringsLanguage = strings[1];
        String translateToLanguage = strings[2];

        // Le o arquivo
        String originalStringText = Utils.readTextFile(filePath);

        // The file is normalised and split exactly as in getTranslatableTextList, so both passes
        // see the same string lines in the same order.
        String[] lines = Utils.replaceStringLineBreaks(originalStringText).split("\n");

        StringBuilder auxBuilder = new StringBuilder();
        StringBuilder builder = new StringBuilder();

        StringBuilder stringBuilder = new StringBuilder();

        // para verificar as linhas que estão sendo editadas
        int stringEditIndex = 0;
        // Counts finished blocks; each update sends (done, total), for example 2 and 3 after the
        // second of three blocks.
        int stringCountIndex = 0;

        // método que retorna uma lista contendo os textos a serem traduzidos de acordo com um limite
        ArrayList<String> translatableStrings = getTranslatableTextList(originalStringText);

        // obtem e traduz o resultado final
        for (String s : translatableStrings) {

          // trata os textos separados pelo +-+ e insere em um string builder para depois dividir
          stringBuilder.append(translateText(s, stringsLanguage, translateToLanguage)
              .replace("+ - +", "+-+")
              .replace("+ -+", "+-+")
              .replace("+- +", "+-+"));

          // é enviado para a activity principal, para mostrar o progresso em tempo real.
          publishProgress(++stringCountIndex, translatableStrings.size());
        }

        // The service may return the separator with spaces, as "+ - +", which the loop above turns
        // back into "+-+". Here every separator becomes a line break, and the n-th piece is
        // matched to the n-th string line below.
        String[] separateStrings = Utils.replaceSpecialCharacters(stringBuilder.toString())
            .replaceAll("\\+-\\+", "\n") // troca o separador +-+ por uma quebra de linha
            .split("\n");  // divide os textos traduzidos

        // verifica se a linha é uma string e substitui os dados para traduzido
        for (int i = 0; i < lines.length; i++) {

          // Every line, string or not, gets its separator back, so the rebuilt text keeps the
          // original line layout.
          String line = lines[i];
          // adiciona o separador de linha que perdeu no split
          line = line + System.lineSeparator();

          // Only the original text right before the last "</string>" is replaced, so the tag and
          // its attributes stay as they were. For example, "Hi" in <string name="a">Hi</string>
          // becomes the translation.
          if (Utils.lineContainsString(line)) {

            // extrai apenas o texto da linha
            String stringOriginalText = Utils.extractStringText(line);

            // recebe o texto traduzido
            String stringTranslatedText = Utils.replaceSpecialCharacters(
                separateStrings[stringEditIndex++]).trim();

            // índice na linha em que o texto a ser substituido inicia
            int indexStart = line.lastIndexOf("</string>") - stringOriginalText.length();

            // índice na linha em que o texto a ser substituido termina
            int indexEnd = line.lastIndexOf("</string>");

            // adiciona toda a linha
            auxBuilder.append(line);

            // substitui o texto da linha entre as tags original para o traduzido
            auxBuilder.replace(indexStart, indexEnd, stringTranslatedText);

            // The helper builder is cleared after each line so the next line starts from empty.
            String changedLine = auxBuilder.toString();

            // limpa o buffer, para usá-lo novamente
            auxBuilder.delete(0, auxBuilder.length());

            // insere a linha alterada no buffer
            builder.append(changedLine);
          } else {
            // adiciona a linha original no buffer
            builder.append(line);
          }
        }

        return builder.toString();
      } catch (Exception e) {
        // se algo der errado, mostra o erro, cancela a operação e retorna null
        if (getActivity() != null) {
          getActivity().runOnUiThread(new ErrorDialogRunnable(e));
        }
        cancel(true);
        // Because the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, and
        // the host never receives this null.
        return null;
      }
    }

    /**
     * Este método é executado assim que o método publishProgress() é utilizado.
     *
     * @param values índice dos valores atual e o limite
     */
    @Override protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);

      // caso esteja conectado em uma activity
      if (TranslateTaskFragment.this.callbacks != null) {
        TranslateTaskFragment.this.callbacks.onProgressUpdate(values);
      }
    }

    @Override protected void onPostExecute(String s) {
      super.onPostExecute(s);

      if (TranslateTaskFragment.this.callbacks != null) {
        TranslateTaskFragment.this.callbacks.onPostExecute(s);
      }
    }

    /**
     * Este método é chamado após ser utilizado o método cancel().
     */
    @Override protected void onCancelled() {
      super.onCancelled();

      if (TranslateTaskFragment.this.callbacks != null) {
        TranslateTaskFragment.this.callbacks.onCancelled();
      }
    }

    /**
     * Obtem uma lista de textos a serem traduzidos
     *
     * @param originalText texto original
     * @return ArrayList{@link ArrayList}
     */
    private ArrayList<String> getTranslatableTextList(String originalText) {
      // The list always holds at least one block, so a file with no string lines still yields one
      // empty block.
      ArrayList<String> textList = new ArrayList<>();
      textList.add("");

      StringBuilder builder = new StringBuilder();

      // índice do bloco de texto atual na lista
      int stringEditIndex = 0;

      // Uses the same normalisation and split as doInBackground, so block contents line up with
      // the string lines there.
      originalText = Utils.replaceStringLineBreaks(originalText);

      String[] lines = originalText.split("\n");

      for (int i = 0; i < lines.length; i++) {

        String line = lines[i];
        // adiciona o separador de linha que perdeu no split
        line = line + System.lineSeparator();

        // verifica se a linha do texto contém a tag <string></string>
        if (Utils.lineContainsString(line)) {

          // extrai o texto da linha
          String original = Utils.extractStringText(line);

          // este trecho verifica se a string está ultrapassando o tamanho máximo
          if (builder.toString().length() > 4500) {
            // The size check runs before the next text is appended, so a block can pass 4500
            // characters by the length of its last text. For example, a 4400-character block takes
            // a 300-character text, reaching 4700, and the following text opens a new block.
            stringEditIndex++;
            builder.delete(0, builder.length());
            textList.add("");
          }

          // junta os textos separados por +-+ em uma só string para enviar ao tradutor.
          builder.append(original + "+-+");

          // atualiza o bloco atual da lista
          textList.set(stringEditIndex, builder.toString());
        }
      }

      return textList;
    }

    /**
     * Método principal de traduzir os textos
     *
     * @param text texto original
     * @param languageCode idioma atual
     * @param targetLang idioma alvo
     * @return String
     */
    private String translateText(String text, String languageCode, String targetLang) {
      // Starts as the input, so any failure, such as a network error, the 15-second timeout, or a
      // page without a "result-container" element, returns the untranslated block with its
      // separators intact.
      String translatedText = text;

      try {
        // The block is URL-encoded as UTF-8 so that the "+" characters of the separators are not
        // read as spaces in the query.
        String url = String.format("https://translate.google.com/m?sl=%s&tl=%s&q=", languageCode,
            targetLang) + URLEncoder.encode(text, "UTF-8");

        // criação da página web utilizando a url de traduzir
        translatedText = Jsoup.connect(url)
            .timeout(15000)
            .get()
            .getElementsByClass("result-container")
            .first()
            .text();
      } catch (Exception e) { /* em caso de erro, retorna o texto original */ }

      return translatedText;
    }

    /**
     * Classe utilizada para exibir erros vindo da classe {@link com.valriza.stringsxmltranslator.fragments.TranslateTaskFragment.TranslateTask}
     */
    class ErrorDialogRunnable implements Runnable {

      private final Exception exception;

      // Recebe a referência a exceção,  para obter mais informações a respeito do erro.
      ErrorDialogRunnable(Exception exception) {
        this.exception = exception;
      }

      // constrói e exibe o alerta
      @Override public void run() {
        // Builds a dialog from the activity, so this must run on the UI thread while the fragment
        // is attached.
        new AlertDialog.Builder(getActivity())
            .setMessage(exception.getMessage() + Arrays.toString(exception.getStackTrace()))
            .show();
      }
    }
  }

  /**
   * Método chamado pela Activity principal, para cancelar a operação
   */
  public void cancelTask() {
    // cancel(true) may interrupt the running request; the host is then told through onCancelled
    // rather than onPostExecute.
    if (this.task != null) {
      this.task.cancel(true);
    }
  }
}
