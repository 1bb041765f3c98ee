package app.diagnostics;

public enum PromptType {
  form,
  appRating;

  PromptType() {
  }
}
