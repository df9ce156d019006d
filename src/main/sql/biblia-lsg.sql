-- Builds the bundled asset biblia-lsg.sqlite. The books and their chapter counts are real; every
-- verse is sample wording written for this project, generated below. favorito is left to
-- BibleDatabase, which creates it on the first open.
CREATE TABLE livro (_id integer PRIMARY KEY NOT NULL, titulo varchar(100), descricao varchar(100),
  ordem integer, sigla varchar(10), numeral integer, capitulos integer);
CREATE TABLE versiculo (_id integer PRIMARY KEY NOT NULL, id_livro integer NOT NULL,
  capitulo integer NOT NULL, numero integer NOT NULL, pagina integer NOT NULL, texto text);
CREATE TABLE titulo (_id integer PRIMARY KEY NOT NULL, id_livro integer NOT NULL,
  capitulo integer NOT NULL, versiculo integer NOT NULL, titulo varchar(250), subtitulo varchar(250));

INSERT INTO livro (_id, titulo, sigla, numeral, capitulos) VALUES
(1,'Genèse','Gn',0,50),(2,'Exode','Ex',0,40),(3,'Lévitique','Lv',0,27),(4,'Nombres','Nb',0,36),
(5,'Deutéronome','Dt',0,34),(6,'Josué','Jos',0,24),(7,'Juges','Jg',0,21),(8,'Ruth','Rt',0,4),
(9,'1 Samuel','1S',1,31),(10,'2 Samuel','2S',2,24),(11,'1 Rois','1R',1,22),(12,'2 Rois','2R',2,25),
(13,'1 Chroniques','1Ch',1,29),(14,'2 Chroniques','2Ch',2,36),(15,'Esdras','Esd',0,10),
(16,'Néhémie','Né',0,13),(17,'Esther','Est',0,10),(18,'Job','Jb',0,42),(19,'Psaumes','Ps',0,150),
(20,'Proverbes','Pr',0,31),(21,'Ecclésiaste','Ec',0,12),(22,'Cantique des Cantiques','Ct',0,8),
(23,'Ésaïe','Es',0,66),(24,'Jérémie','Jr',0,52),(25,'Lamentations','Lm',0,5),(26,'Ézéchiel','Ez',0,48),
(27,'Daniel','Dn',0,12),(28,'Osée','Os',0,14),(29,'Joël','Jl',0,3),(30,'Amos','Am',0,9),
(31,'Abdias','Ab',0,1),(32,'Jonas','Jon',0,4),(33,'Michée','Mi',0,7),(34,'Nahum','Na',0,3),
(35,'Habacuc','Ha',0,3),(36,'Sophonie','So',0,3),(37,'Aggée','Ag',0,2),(38,'Zacharie','Za',0,14),
(39,'Malachie','Ml',0,4),(40,'Matthieu','Mt',0,28),(41,'Marc','Mc',0,16),(42,'Luc','Lc',0,24),
(43,'Jean','Jn',0,21),(44,'Actes','Ac',0,28),(45,'Romains','Rm',0,16),(46,'1 Corinthiens','1Co',1,16),
(47,'2 Corinthiens','2Co',2,13),(48,'Galates','Ga',0,6),(49,'Éphésiens','Ep',0,6),
(50,'Philippiens','Ph',0,4),(51,'Colossiens','Col',0,4),(52,'1 Thessaloniciens','1Th',1,5),
(53,'2 Thessaloniciens','2Th',2,3),(54,'1 Timothée','1Tm',1,6),(55,'2 Timothée','2Tm',2,4),
(56,'Tite','Tt',0,3),(57,'Philémon','Phm',0,1),(58,'Hébreux','Hé',0,13),(59,'Jacques','Jc',0,5),
(60,'1 Pierre','1P',1,5),(61,'2 Pierre','2P',2,3),(62,'1 Jean','1Jn',1,5),(63,'2 Jean','2Jn',2,1),
(64,'3 Jean','3Jn',3,1),(65,'Jude','Jude',0,1),(66,'Apocalypse','Ap',0,22);

UPDATE livro SET ordem = _id,
  descricao = CASE WHEN _id < 40 THEN 'Ancien Testament' ELSE 'Nouveau Testament' END;

-- One page per chapter, in canonical order; five sample verses per chapter.
INSERT INTO versiculo (id_livro, capitulo, numero, pagina, texto)
WITH RECURSIVE
  capitulo(id_livro, numero) AS (
    SELECT _id, 1 FROM livro
    UNION ALL
    SELECT c.id_livro, c.numero + 1 FROM capitulo c JOIN livro l ON l._id = c.id_livro
    WHERE c.numero < l.capitulos),
  pagina(id_livro, capitulo, pagina) AS (
    SELECT id_livro, numero, ROW_NUMBER() OVER (ORDER BY id_livro, numero) FROM capitulo),
  numero(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM numero WHERE n < 5)
SELECT p.id_livro, p.capitulo, n.n, p.pagina,
  CASE n.n
    WHEN 1 THEN 'Ici commence le chapitre ' || p.capitulo || ' du livre ' || l.titulo || ', texte d''exemple.'
    WHEN 2 THEN 'La lumière du matin éclaire le chemin de celui qui marche en paix.'
    WHEN 3 THEN 'Ce verset d''essai porte un mot en <i>italique</i> pour la mise en forme.'
    WHEN 4 THEN 'Chaque page se lit lentement, comme on écoute un ami patient.'
    ELSE 'Fin du passage ' || p.capitulo || ' de ' || l.sigla || ', écrit pour ce projet.'
  END
FROM pagina p JOIN numero n JOIN livro l ON l._id = p.id_livro
ORDER BY p.pagina, n.n;

INSERT INTO titulo (id_livro, capitulo, versiculo, titulo, subtitulo) VALUES
(1, 1, 1, 'Le commencement', 'Premier titre d''exemple'),
(1, 2, 4, 'Le jardin', NULL),
(19, 23, 1, 'Un chant de confiance', 'Exemple de sous-titre'),
(40, 5, 1, 'Sur la montagne', NULL),
(43, 1, 1, 'La parole', 'Titre de démonstration');

ALTER TABLE livro DROP COLUMN capitulos;
