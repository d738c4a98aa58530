// Stand-in for the ZennoRel payment API (which can't be reached here), data in memory, serving the paths
// ZennoRelClient calls; also for the payment terminal: POST /terminal/{pos-tef|pre-vendas}/{id}/pagar.
// Run: node stubs/zennorel-api.js [port] [token]   (or PORT and ZENNOREL_TOKEN)
const http = require('http');

const port = +(process.argv[2] || process.env.PORT || 8089);
const token = process.argv[3] || process.env.ZENNOREL_TOKEN || 'token-local';

const empresas = [
  { id: 1, nome: 'Loja Centro', cnpj: '11222333000181' },
  { id: 2, nome: 'Armazém Norte', cnpj: '44555666000190' },
];
const dispositivos = [
  { id: 1, nome: 'Caixa 1', numeroSerie: 'POS-0001' },
  { id: 2, nome: 'Caixa 2', numeroSerie: 'POS-0002' },
];
const TIPOS = { 1: 'Crédito', 2: 'Débito', 3: 'Pix' };
const BANDEIRAS = ['Visa', 'Mastercard', 'Elo'];
const produtos = new Map();
const pedidos = { 'pre-vendas': new Map(), 'pos-tef': new Map() };
const vendas = [];
let sequencia = 0;

const kv = (key, value) => ({ key, value });
const agora = (minutos = 0) => {
  const d = new Date(Date.now() + minutos * 60000);
  return new Date(d - d.getTimezoneOffset() * 60000).toISOString().slice(0, 19);
};
const usuario = () => ({ id: 1, nome: 'API', dataHora: agora() });
const falha = (status, title, detail, errors) => { throw Object.assign(new Error(detail), { status, title, errors }); };
const invalido = (errors) => falha(400, 'Requisição inválida', Object.values(errors).flat().join('; '), errors);
const achar = (mapa, id) => mapa.get(id) || falha(404, 'Não encontrado', `${id} não existe`);

function ordenar(lista, campo, direcao) {
  const chave = Object.keys(lista[0]).find((k) => k.toLowerCase() === String(campo).toLowerCase());
  if (!chave) invalido({ ordenarPor: ['desconhecido'] });
  const sinal = String(direcao).toUpperCase() === 'DESC' ? -1 : 1;
  return [...lista].sort((a, b) => sinal * (a[chave] < b[chave] ? -1 : a[chave] > b[chave] ? 1 : 0));
}

function pagina(itens, atual, tamanho) {
  const paginas = Math.ceil(itens.length / tamanho), inicio = (atual - 1) * tamanho;
  const data = itens.slice(inicio, inicio + tamanho);
  return {
    paginaAtual: atual, itensPorPagina: tamanho, quantidadeDePaginas: paginas, quantidadeTotalDeItens: itens.length,
    primeiroRegistro: data.length ? inicio + 1 : 0, ultimoRegistro: inicio + data.length,
    paginaAnterior: atual > 1, paginaProxima: atual < paginas, data,
  };
}

function validarProduto(p, i = '') {
  const errors = {};
  if (!p.identificador) errors[`${i}identificador`] = ['obrigatório'];
  if (!p.nome) errors[`${i}nome`] = ['obrigatório'];
  return errors;
}

function cadastrar(lista) {
  if (!Array.isArray(lista)) invalido({ produtos: ['esperada uma lista'] });
  const errors = Object.assign({}, ...lista.map((p, i) => validarProduto(p, `[${i}].`)));
  if (Object.keys(errors).length) invalido(errors);
  lista.forEach((p) => produtos.set(p.identificador, { ...p, ativo: true }));
}

function criar(tipo, r) {
  const errors = {};
  if (!r.identificador) errors.identificador = ['obrigatório'];
  else if (pedidos[tipo].has(r.identificador)) errors.identificador = ['já existe'];
  if (!(r.valor > 0)) errors.valor = ['deve ser positivo'];
  if (!TIPOS[r.tipoPagamento]) errors.tipoPagamento = ['desconhecido'];
  const itens = (r.produtos || []).map((item) => {
    const p = produtos.get(item.identificador);
    if (!p || !p.ativo) (errors.produtos ||= []).push(`${item.identificador} inexistente ou inativo`);
    return p && { identificador: p.identificador, nome: p.nome, preco: p.preco, quantidade: item.quantidade || 1 };
  });
  if (Object.keys(errors).length) invalido(errors);
  const pedido = {
    id: ++sequencia, identificador: r.identificador, descricao: r.descricao, valor: r.valor, parcelas: r.parcelas || 1,
    tipoPagamento: r.tipoPagamento, zennoRelId: r.zennoRelId, pagamentoTipo: kv(r.tipoPagamento, TIPOS[r.tipoPagamento]),
    status: kv(1, 'Pendente'), situacao: kv(1, 'Aguardando pagamento'), cadastradoPor: usuario(), atualizadoPor: null,
    vendas: [], dispositivo: null,
  };
  Object.assign(pedido, tipo === 'pos-tef' ? { expiraEm: agora(30) } : { produtos: itens, grupos: [] });
  pedidos[tipo].set(pedido.identificador, pedido);
  return pedido;
}

function aberto(tipo, id) {
  const pedido = achar(pedidos[tipo] || new Map(), id);
  if (pedido.status.key !== 1) invalido({ status: [`pedido ${id} está ${pedido.status.value}`] });
  pedido.atualizadoPor = usuario();
  return pedido;
}

function cancelar(tipo, id) {
  const pedido = aberto(tipo, id);
  pedido.status = kv(3, 'Cancelado');
  pedido.situacao = kv(4, 'Cancelado');
  return pedido;
}

function pagar(tipo, id, r) {
  const pedido = aberto(tipo, id);
  const dispositivo = dispositivos.find((d) => d.id === (r.dispositivoId ?? 1)) || invalido({ dispositivoId: ['desconhecido'] });
  const aprovado = r.aprovado === true, dataHora = agora(), n = ++sequencia;
  const dados = aprovado ? {
    dataHora, nsu: String(100000 + n), autorizacao: Math.random().toString(16).slice(2, 8).toUpperCase(),
    bandeira: BANDEIRAS[n % BANDEIRAS.length], adquirente: 'Rede',
  } : null;
  const venda = {
    identificador: `${pedido.identificador}-V${pedido.vendas.length + 1}`, descricao: pedido.descricao, dataHora,
    preVendaIdentificador: tipo === 'pre-vendas' ? pedido.identificador : null, valor: pedido.valor,
    comprovante: aprovado ? `${dados.bandeira} ${TIPOS[pedido.tipoPagamento]} R$ ${pedido.valor} NSU ${dados.nsu}` : null,
    status: aprovado ? kv(1, 'Realizada') : kv(2, 'Não realizada'),
    zennoRel: { id: pedido.zennoRelId, nome: (empresas.find((e) => e.id === pedido.zennoRelId) || {}).nome },
    transacoes: [{
      valor: pedido.valor, parcelas: pedido.parcelas, tipoPagamento: pedido.tipoPagamento,
      status: aprovado ? kv(1, 'Aprovada') : kv(2, 'Negada'), dados,
    }],
  };
  pedido.vendas.push(venda);
  vendas.push(venda);
  pedido.dispositivo = dispositivo;
  if (aprovado) pedido.status = kv(2, 'Concluido');
  pedido.situacao = aprovado ? kv(2, 'Pago') : kv(3, 'Recusado');
  return pedido;
}

function consultarVendas(q) {
  const [inicio, fim] = ['inicio', 'fim'].map((k) => new Date(q.get(k)));
  if (isNaN(inicio) || isNaN(fim)) invalido({ periodo: ['data-hora inválida'] });
  const filtro = (q.get('filtro') || '').toLowerCase();
  return vendas
    .filter((v) => new Date(v.dataHora) >= inicio && new Date(v.dataHora) <= fim)
    .filter((v) => [v.identificador, v.descricao].some((t) => (t || '').toLowerCase().includes(filtro)))
    .map(({ identificador, descricao, valor, dataHora }) => ({ identificador, descricao, valor, dataHora }));
}

function rotear(metodo, [recurso, id, acao, extra], q, corpo) {
  if (recurso === 'terminal' && metodo === 'POST' && extra === 'pagar') return pagar(id, acao, corpo);
  switch (`${metodo} ${recurso}${id === undefined ? '' : ' :id'}${acao ? ' ' + acao : ''}`) {
    case 'GET empresas': return ordenar(empresas, q.get('ordenarPor') || 'id', q.get('direcao'));
    case 'GET dispositivos': return pagina(dispositivos, +q.get('pagina') || 1, +q.get('itensPorPagina') || 10);
    case 'POST produtos': return cadastrar(corpo);
    case 'PUT produtos': {
      const produto = achar(produtos, corpo.identificador);
      const errors = validarProduto(corpo);
      if (Object.keys(errors).length) invalido(errors);
      return Object.assign(produto, corpo);
    }
    case 'PUT produtos :id ativar': return Object.assign(achar(produtos, id), { ativo: true });
    case 'PUT produtos :id desativar': return Object.assign(achar(produtos, id), { ativo: false });
    case 'DELETE produtos :id': return void produtos.delete(achar(produtos, id).identificador);
    case 'POST pre-vendas': case 'POST pos-tef': return criar(recurso, corpo);
    case 'GET pre-vendas :id': case 'GET pos-tef :id': return achar(pedidos[recurso], id);
    case 'POST pre-vendas :id cancelar': case 'POST pos-tef :id cancelar': return cancelar(recurso, id);
    case 'GET vendas': return consultarVendas(q);
  }
  falha(404, 'Não encontrado', `${metodo} /${[recurso, id, acao].filter(Boolean).join('/')} não existe`);
}

http.createServer((req, res) => {
  let texto = '';
  req.on('data', (parte) => { texto += parte; }).on('end', () => {
    let status = 200, body;
    try {
      if (req.headers.authorization !== `Bearer ${token}`) falha(401, 'Não autorizado', 'Token ausente ou inválido');
      const url = new URL(req.url, 'http://stub');
      const partes = url.pathname.split('/').filter(Boolean).map(decodeURIComponent);
      let corpo = {};
      try { if (texto) corpo = JSON.parse(texto); } catch { invalido({ corpo: ['JSON inválido'] }); }
      body = rotear(req.method, partes, url.searchParams, corpo);
      if (body === undefined) status = 204;
      else if (req.method === 'POST' && partes.length === 1) status = 201;
    } catch (e) {
      status = e.status || 500;
      body = { title: e.title || 'Erro interno', detail: e.message, errors: e.errors };
    }
    res.writeHead(status, { 'Content-Type': status < 400 ? 'application/json' : 'application/problem+json' });
    res.end(body === undefined ? '' : JSON.stringify(body));
  });
}).listen(port, 'localhost', () => console.log(`ZennoRel API stand-in on http://localhost:${port}/ (token ${token})`));
